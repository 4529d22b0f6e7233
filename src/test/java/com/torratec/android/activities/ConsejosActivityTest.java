package com.torratec.android.activities;

import static com.torratec.android.activities.LogrosActivityTest.fila;
import static com.torratec.android.activities.LogrosActivityTest.texto;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: advice groups, a group's advice in a pager; content texts follow the stored language. */
@RunWith(RobolectricTestRunner.class)
public class ConsejosActivityTest {

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
	}

	/** Opens the advice groups, checks the second one's texts and opens it; returns its advice, page by page. */
	private static String consejosDelSegundoGrupo(String nombre, String descripcion) throws Exception {
		ConsejosActivity a = Robolectric.buildActivity(ConsejosActivity.class, new Intent()).setup().get();
		Escenario.esperar(() -> a.adapter != null);
		assertEquals(2, a.adapter.getItemCount());
		View grupo = fila(a.rvConsejos, 1);
		assertEquals(nombre, texto(grupo, R.id.mtvText));
		assertEquals(descripcion, texto(grupo, R.id.tvDescripcion));
		grupo.performClick();
		ConsejoDetalleActivity d = Escenario.siguiente(a, ConsejoDetalleActivity.class);
		assertEquals(nombre, d.actionBar.getTitle());
		String r = "";
		for (int i = 0; i < d.vpConsejos.getAdapter().getCount(); i++) {
			View pagina = d.vpConsejos.getChildAt(i);
			r += texto(pagina, R.id.tvNombre) + ": " + texto(pagina, R.id.tvDescripcion) + "\n";
		}
		return r;
	}

	@Test
	public void gruposYConsejosDeUnGrupo() throws Exception {
		assertEquals("Correa: Correa corta en ciudad.\nCalor: Evita las horas de sol.\n", consejosDelSegundoGrupo("Paseo", "Salir a la calle."));
	}

	@Test
	public void textosEnIngles() throws Exception {
		DataStore.saveData(DSEnum.idioma, "en", RuntimeEnvironment.getApplication());
		assertEquals("Leash: Short leash in town.\nHeat: Avoid the midday sun.\n", consejosDelSegundoGrupo("Walks", "Going out."));
	}
}
