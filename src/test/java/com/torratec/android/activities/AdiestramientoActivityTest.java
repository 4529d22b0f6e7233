/*
 * Drives the training screen for a newly registered user's new pet. Each test builds
 * AdiestramientoActivity with the pet as the "mascota" extra and waits until the lists are filled
 * from answers that arrive through the main looper. Rows are reached by laying the RecyclerView
 * out at a fixed size, so holders exist; then prices, alpha and clicks are checked against what
 * the server returns. Purchases go through Pasarela, whose static answer a test may replace.
 * restaurar puts back the value captured when the test object was built, so a paid answer does not
 * carry into later tests.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Mascota;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import billing.Pasarela;

@RunWith(RobolectricTestRunner.class)
public class AdiestramientoActivityTest {

	/**
	 * Read when the test object is built, before any test body replaces Pasarela.respuesta;
	 * listasYCompraSinPagar shows that this default answers unpaid.
	 */
	private final Pasarela.Respuesta impaga = Pasarela.respuesta;
	private Mascota mascota;
	/**
	 * Kept so recreada can recreate this same activity instead of building a new one.
	 */
	private ActivityController<AdiestramientoActivity> c;
	private AdiestramientoActivity a;
	private RecyclerView ejercicios, ofertas;

	@Before
	public void abrir() throws Exception {
		mascota = mascota();
		c = Robolectric.buildActivity(AdiestramientoActivity.class,
				new Intent().putExtra("mascota", mascota)).setup();
		a = c.get();
		ejercicios = a.findViewById(R.id.rvEjercicios);
		ofertas = a.findViewById(R.id.rvOfertas);
		// Setup blocks for up to 10 s until the offers list has an adapter, so the tests start
		// after loading.
		Escenario.esperar(() -> ofertas.getAdapter() != null);
	}

	@After
	public void restaurar() {
		Pasarela.respuesta = impaga;
	}

	/** A new user with a new pet on the stand-in. */
	static Mascota mascota() throws Exception {
		// Resets the app and request queue, then registers a unique user whose stored credentials
		// later requests send as headers.
		Escenario.preparar();
		Escenario.usuario();
		// Gson turns the server's JSON for the created pet into the app's Mascota, so its id is
		// the one the server assigned.
		return new Gson().fromJson(Escenario.mascota("Toby").toString(), Mascota.class);
	}

	/** Item i of a list the stand-in answers for the pet (idejercicio given for steps). */
	static <T> T dato(Class<T> clase, Mascota m, String accion, int idejercicio, int i) throws Exception {
		// Callers that want exercises pass 0 as idejercicio.
		JSONObject b = new JSONObject().put("idmascota", m.getId()).put("idejercicio", idejercicio);
		// Only the "ok" array is read; an {"error": ...} answer makes getJSONArray throw, which
		// fails the test.
		return new Gson().fromJson(Escenario.llamar(accion, b).getJSONArray("ok").getJSONObject(i).toString(), clase);
	}

	/** Lays a view out as on a tall screen. */
	static void medir(View v) {
		// An exact 1000 by 8000 size gives the list enough height to bind the rows these tests
		// read, without scrolling.
		v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1000, 8000);
	}

	/** Row pos of a list, laid out. */
	static View fila(RecyclerView rv, int pos) {
		medir(rv);
		// If the position has no bound holder, findViewHolderForAdapterPosition returns null and
		// this line throws.
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	static String precio(View fila) {
		return ((TextView) fila.findViewById(R.id.tvPrecio)).getText().toString();
	}

	@Test
	public void listasYCompraSinPagar() throws Exception {
		// A new pet gets three exercises and one offer. The first exercise is free, and the second
		// must be bought and is drawn at alpha .7.
		assertEquals(3, ejercicios.getAdapter().getItemCount());
		assertEquals(1, ofertas.getAdapter().getItemCount());
		assertEquals("Gratis", precio(fila(ejercicios, 0)));
		assertEquals("Comprar", precio(fila(ejercicios, 1)));
		assertEquals(.7f, fila(ejercicios, 1).findViewById(R.id.bevEjercicio).findViewById(R.id.llContainer).getAlpha(), 0);

		fila(ejercicios, 0).performClick();
		// siguiente checks that the started intent targets EjercicioActivity and builds it, so the
		// exercise and pet it received can be read from its fields.
		EjercicioActivity e = Escenario.siguiente(a, EjercicioActivity.class);
		assertEquals("Sentado", e.ejercicio.getNombre());
		assertEquals(mascota.getId(), e.mascota.getId());

		// locked exercise and offer: the billing stand-in answers unpaid, nothing is recorded
		fila(ejercicios, 1).performClick();
		// Because the purchase failed, no screen starts and the server still lists exercise 1 as
		// not bought.
		assertEquals(a.getString(R.string.toast_compra_no_completada), ShadowToast.getTextOfLatestToast());
		fila(ofertas, 0).performClick();
		assertEquals(a.getString(R.string.toast_compra_no_completada), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(dato(Ejercicio.class, mascota, "getAllEjercicioByMascota", 0, 1).isComprado());

		// The inner llEjercicios area of an offer row opens the offer's detail instead of buying,
		// unlike a tap on the row itself.
		fila(ofertas, 0).findViewById(R.id.llEjercicios).performClick();
		OfertaDetalleActivity d = Escenario.siguiente(a, OfertaDetalleActivity.class);
		assertEquals("Pack tumbado y quieto", ((TextView) d.findViewById(R.id.tvNombre)).getText().toString());
	}

	/** Turning the phone recreates the screen: the restored tabs show the rows again, and a tap still works. */
	@Test
	public void recreada() throws Exception {
		// recreate runs destroy and create on the same controller. The new instance's lists must
		// be looked up and awaited again, because the old references belong to the destroyed
		// views.
		a = c.recreate().get();
		RecyclerView e = a.findViewById(R.id.rvEjercicios), o = a.findViewById(R.id.rvOfertas);
		Escenario.esperar(() -> e.getAdapter() != null && o.getAdapter() != null);
		assertEquals(3, e.getAdapter().getItemCount());
		assertEquals(1, o.getAdapter().getItemCount());
		fila(e, 0).performClick();
		assertEquals("Sentado", Escenario.siguiente(a, EjercicioActivity.class).ejercicio.getNombre());
	}

	@Test
	public void compraPagada() throws Exception {
		// Every purchase id is answered as paid; restaurar undoes this after the test.
		Pasarela.respuesta = id -> true;
		fila(ejercicios, 1).performClick();
		// The purchase result is polled by laying the row out again until its price reads
		// Comprado. After that, alpha must be back to 1.
		Escenario.esperar(() -> precio(fila(ejercicios, 1)).equals("Comprado"));
		assertEquals(1f, fila(ejercicios, 1).findViewById(R.id.bevEjercicio).findViewById(R.id.llContainer).getAlpha(), 0);
		fila(ejercicios, 1).performClick();
		assertEquals("Tumbado", Escenario.siguiente(a, EjercicioActivity.class).ejercicio.getNombre());

		// buying the offer buys its exercises; a bought offer only tells so
		fila(ofertas, 0).performClick();
		// The offer row and exercise 2 both turn Comprado, which shows the offer's exercises were
		// bought with it.
		Escenario.esperar(() -> precio(fila(ofertas, 0)).equals("Comprado") && precio(fila(ejercicios, 2)).equals("Comprado"));
		// A second tap on a bought offer only shows toast_oferta_comprada.
		fila(ofertas, 0).performClick();
		assertEquals(a.getString(R.string.toast_oferta_comprada), ShadowToast.getTextOfLatestToast());
	}
}
