/*
 * Robolectric test for the offer detail screen. It takes the first offer returned by
 * getAllOfertaByMascota for the shared test pet and checks the offer's Spanish name and
 * description. It also checks the list of the offer's two exercises, whose rows show no lock or
 * price and open nothing when tapped.
 */
package com.torratec.android.activities;

import static com.torratec.android.activities.AdiestramientoActivityTest.dato;
import static com.torratec.android.activities.AdiestramientoActivityTest.fila;
import static com.torratec.android.activities.EjercicioActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torratec.android.R;
import com.torratec.android.data.Oferta;
import com.torratec.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfertaDetalleActivityTest {

	@Test
	public void ofertaYSusEjercicios() throws Exception {
		// dato returns the item at index 0 of the reply to getAllOfertaByMascota for the pet, with
		// 0 as the extra argument.
		Oferta o = dato(Oferta.class, AdiestramientoActivityTest.mascota(), "getAllOfertaByMascota", 0, 0);
		// The language is set to Spanish before the screen is built, since the expected texts are
		// Spanish.
		Utils._IDIOMA_ACTUAL = Utils._IDIOMA_ES;
		OfertaDetalleActivity a = Robolectric.buildActivity(OfertaDetalleActivity.class, new Intent().putExtra("oferta", o)).setup().get();
		assertEquals("Pack tumbado y quieto", texto(a, R.id.tvNombre));
		assertEquals("Dos ejercicios juntos.", texto(a, R.id.tvDescripcion));
		RecyclerView rv = a.findViewById(R.id.rvEjercicios);
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("Tumbado", texto(fila(rv, 0), R.id.mtvText));
		assertEquals("Quieto", texto(fila(rv, 1), R.id.mtvText));
		// no lock or price, and a tap opens nothing
		assertEquals(View.GONE, fila(rv, 0).findViewById(R.id.ivCandado).getVisibility());
		assertEquals(View.GONE, fila(rv, 0).findViewById(R.id.tvPrecio).getVisibility());
		fila(rv, 0).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
