/*
 * Checks the advice screen for a fresh user. ConsejosActivity loads groups from the server into
 * its adapter. A tapped group opens ConsejoDetalleActivity, whose pager pages are read in order
 * and joined into one string of "name: description" lines.
 */
package com.torratec.android.activities;

import static com.torratec.android.activities.LogrosActivityTest.fila;
import static com.torratec.android.activities.LogrosActivityTest.texto;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.torratec.android.Escenario;
import com.torratec.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Advice groups, a group's advice in a pager. */
@RunWith(RobolectricTestRunner.class)
public class ConsejosActivityTest {

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
	}

	@Test
	public void gruposYConsejosDeUnGrupo() throws Exception {
		ConsejosActivity a = Robolectric.buildActivity(ConsejosActivity.class, new Intent()).setup().get();
		// The adapter field stays null until the server's answer arrives through the main looper.
		Escenario.esperar(() -> a.adapter != null);
		assertEquals(2, a.adapter.getItemCount());
		View grupo = fila(a.rvConsejos, 1);
		assertEquals("Paseo", texto(grupo, R.id.mtvText));
		assertEquals("Salir a la calle.", texto(grupo, R.id.tvDescripcion));
		grupo.performClick();
		ConsejoDetalleActivity d = Escenario.siguiente(a, ConsejoDetalleActivity.class);
		assertEquals("Paseo", d.actionBar.getTitle());
		String r = "";
		for (int i = 0; i < d.vpConsejos.getAdapter().getCount(); i++) {
			// Each page is taken as the pager's child at the same index as its adapter position.
			View pagina = d.vpConsejos.getChildAt(i);
			r += texto(pagina, R.id.tvNombre) + ": " + texto(pagina, R.id.tvDescripcion) + "\n";
		}
		assertEquals("Correa: Correa corta en ciudad.\nCalor: Evita las horas de sol.\n", r);
	}
}
