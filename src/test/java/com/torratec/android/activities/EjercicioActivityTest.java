/*
 * Tests the step list and unlocking on the exercise screen. abrir fetches the pet's first exercise
 * from the server, zeroes its points, starts EjercicioActivity with the exercise and pet, and
 * waits for the steps adapter. Tests seed the local MascotaPasoTable before opening, and the
 * screen reads it to decide which steps are open (alpha 1) or locked (.7). Unlocking a step asks
 * about the previous one. "No" shows a repeat dialog; "yes" records the step on the server,
 * refreshes the list and shows a reward dialog.
 */
package com.torratec.android.activities;

import static com.torratec.android.activities.AdiestramientoActivityTest.dato;
import static com.torratec.android.activities.AdiestramientoActivityTest.fila;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.bd.MascotaPasoTable;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.MascotaPaso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EjercicioActivityTest {

	private Mascota mascota;
	private RecyclerView pasos;

	@Before
	public void preparar() throws Exception {
		mascota = AdiestramientoActivityTest.mascota();
	}

	private EjercicioActivity abrir() throws Exception {
		// Position 0 of getAllEjercicioByMascota is the free exercise Sentado.
		Ejercicio e = dato(Ejercicio.class, mascota, "getAllEjercicioByMascota", 0, 0);
		e.setPuntos(0); // the screen sums its steps' points itself
		EjercicioActivity a = Robolectric.buildActivity(EjercicioActivity.class,
				new Intent().putExtra("ejercicio", e).putExtra("mascota", mascota)).setup().get();
		pasos = a.findViewById(R.id.rvPasos);
		Escenario.esperar(() -> pasos.getAdapter() != null);
		return a;
	}

	/** Text of a view in an activity, dialog or view. */
	static String texto(Object o, int id) {
		// Picks the receiver type, because Activity, Dialog and View each have their own
		// findViewById. Any other object is cast to View and throws ClassCastException.
		View v = o instanceof Activity ? ((Activity) o).findViewById(id) : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Alpha of a step's button: 1 open, .7 locked. */
	private float alfa(int pos) {
		return fila(pasos, pos).findViewById(R.id.bevPaso).findViewById(R.id.llContainer).getAlpha();
	}

	@Test
	public void pasosYEstados() throws Exception {
		// a step done by another pet does not open the next one for this pet
		new MascotaPasoTable(RuntimeEnvironment.getApplication()).insert(new MascotaPaso(mascota.getId() + 1000, 1, 0, 0));
		EjercicioActivity a = abrir();
		assertEquals("Sentado", texto(a, R.id.tvNombre));
		// The exercise's own points were set to 0, so these 30 points are the sum over its steps.
		assertEquals("30 puntos", texto(a, R.id.tvPuntos));
		assertEquals(3, pasos.getAdapter().getItemCount());
		assertEquals("Paso 1:", texto(fila(pasos, 0), R.id.mtvNumero));
		assertEquals(1f, alfa(0), 0);
		assertEquals(.7f, alfa(1), 0);
		assertEquals(.7f, alfa(2), 0);

		String bloqueado = a.getString(R.string.toast_paso_bloqueado);
		fila(pasos, 2).performClick();
		assertEquals(bloqueado, ShadowToast.getTextOfLatestToast());
		// The reset ensures the next assertion sees step 2's own toast and not the one left from
		// step 3.
		ShadowToast.reset();
		fila(pasos, 1).performClick();
		assertEquals(bloqueado, ShadowToast.getTextOfLatestToast());
		// A locked step shows a toast only and opens no unlock dialog.
		assertNull(ShadowDialog.getLatestDialog());

		fila(pasos, 0).performClick();
		// Step 1 is open, so its tap starts PasoActivity directly.
		assertEquals("Atención", Escenario.siguiente(a, PasoActivity.class).paso.getNombre());
	}

	@Test
	public void desbloquearPaso() throws Exception {
		// Step 1 is marked done locally for this same pet, so step 2 is already open before any
		// tap.
		new MascotaPasoTable(RuntimeEnvironment.getApplication()).insert(new MascotaPaso(mascota.getId(), 1, 0, 0));
		EjercicioActivity a = abrir();
		assertEquals(1f, alfa(1), 0);

		// no -> the repeat modal names the previous step
		fila(pasos, 1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("¿Ha bajado el culete?", texto(d, R.id.tvTextoDesbloqueo));
		d.findViewById(R.id.bvNo).performClick();
		Dialog no = ShadowDialog.getLatestDialog();
		// The "no" answer replaces the question dialog: the new dialog is showing and the first
		// one is dismissed.
		assertTrue(no.isShowing() && !d.isShowing());
		assertEquals("Antes debes repetir el paso 1. ¡Inténtalo de nuevo!", texto(no, R.id.tvTexto));
		no.findViewById(R.id.bvCerrar).performClick();

		// yes -> step 1 done on the server, list refreshed, reward modal
		fila(pasos, 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bvSi).performClick();
		// Waits for the server answer by polling step 1's done mark. Step 2 stays open and step 3
		// stays locked.
		Escenario.esperar(() -> fila(pasos, 0).findViewById(R.id.ivRealizado).getVisibility() == View.VISIBLE);
		assertEquals(1f, alfa(1), 0);
		assertEquals(.7f, alfa(2), 0);
		// The reward text combines the bones won, the name of the newly opened step and the 10
		// experience points added.
		assertEquals("¡Bien hecho! Has ganado 5 huesitos.\nHas desbloqueado el paso: Guía\nY has sumado 10 puntos de experiencia.",
				texto(ShadowDialog.getLatestDialog(), R.id.tvTexto));
	}
}
