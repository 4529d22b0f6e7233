/*
 * Tests achievements and ranking with two pets of one user, set up directly on the server. novata
 * records step 1 of exercise 1. campeona records steps 1 and 2, then finishes the exercise with
 * step 3. LogrosActivity shows a pet's achievements, with earned rows at alpha 1 and the rest at
 * .5. RankingActivity orders pets by points, and tapping a row opens LogrosActivity for the tapped
 * pet's achievements.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.Mascota;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Achievements and ranking. */
@RunWith(RobolectricTestRunner.class)
public class LogrosActivityTest {

	private Mascota novata, campeona;

	/** novata: step 1 of exercise 1 (10 points); campeona: the whole exercise 1 (30 points, medal 1). */
	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
		novata = mascota("Novata");
		campeona = mascota("Campeona");
		Escenario.llamar("editMascotaPaso", paso(novata, 1));
		Escenario.llamar("editMascotaPaso", paso(campeona, 1));
		Escenario.llamar("editMascotaPaso", paso(campeona, 2));
		Escenario.llamar("finalizarEjercicio", paso(campeona, 3));
	}

	static Mascota mascota(String nombre) throws Exception {
		// The nanoTime suffix keeps names unique, because the server lives for the whole run and
		// pets from earlier tests stay on it.
		return new Gson().fromJson(Escenario.mascota(nombre + System.nanoTime()).toString(), Mascota.class);
	}

	private static JSONObject paso(Mascota m, int idpaso) throws Exception {
		// Every call targets exercise 1; idpaso picks the step.
		return new JSONObject().put("idejercicio", 1).put("idmascota", m.getId()).put("idpaso", idpaso);
	}

	/** The row at that position, laid out. */
	static View fila(RecyclerView rv, int posicion) throws Exception {
		// Scrolling first lets the RecyclerView bind the row. The wait covers layout that happens
		// on the looper.
		rv.scrollToPosition(posicion);
		Escenario.esperar(() -> rv.findViewHolderForAdapterPosition(posicion) != null);
		return rv.findViewHolderForAdapterPosition(posicion).itemView;
	}

	static Intent con(Mascota m) {
		return new Intent().putExtra("mascota", m);
	}

	private static LogrosActivity logros(Intent i) throws Exception {
		LogrosActivity a = Robolectric.buildActivity(LogrosActivity.class, i).setup().get();
		// adapter is set only once the achievements answer arrives.
		Escenario.esperar(() -> a.adapter != null);
		return a;
	}

	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void logrosDeLaMascotaConLosGanadosOpacos() throws Exception {
		LogrosActivity a = logros(con(campeona));
		assertEquals(campeona.getNombre(), a.tvMascota.getText().toString());
		// Of the three achievements, campeona has earned only the first, so only row 0 is at full
		// alpha.
		assertEquals(3, a.adapter.getItemCount());
		assertEquals("Medalla sentado", texto(fila(a.rvLogros, 0), R.id.tvNombre));
		assertEquals(1.0f, fila(a.rvLogros, 0).getAlpha(), 0);
		assertEquals(0.5f, fila(a.rvLogros, 1).getAlpha(), 0);
		assertEquals(0.5f, fila(logros(con(novata)).rvLogros, 0).getAlpha(), 0);
	}

	@Test
	public void rankingNumeradoPorPuntosYFilaAbreSusLogros() throws Exception {
		RankingActivity a = Robolectric.buildActivity(RankingActivity.class, con(novata)).setup().get();
		Escenario.esperar(() -> a.mascotas != null);
		int primera = -1, segunda = -1;
		for (int i = 0; i < a.mascotas.size(); i++) {
			if (a.mascotas.get(i).getId().equals(campeona.getId())) primera = i;
			if (a.mascotas.get(i).getId().equals(novata.getId())) segunda = i;
		}
		// campeona's 30 points place her above novata's 10; pets from other tests may sit around
		// them.
		assertTrue(primera >= 0 && primera < segunda);
		View fila = fila(a.findViewById(R.id.rvRanking), segunda);
		// The number shown is the row's 1-based position.
		assertEquals("" + (segunda + 1), texto(fila, R.id.mtvNumero));
		assertEquals("10 puntos", texto(fila, R.id.tvPuntos));
		assertEquals(novata.getNombre(), texto(fila, R.id.mtvText));

		fila(a.findViewById(R.id.rvRanking), primera).performClick();
		LogrosActivity l = Escenario.siguiente(a, LogrosActivity.class);
		Escenario.esperar(() -> l.adapter != null);
		// The opened screen keeps novata, from the ranking's intent, as mascota. Its title names
		// campeona, and her first achievement shows as earned.
		assertEquals(novata.getId(), l.mascota.getId());
		assertEquals(campeona.getNombre(), l.tvMascota.getText().toString());
		assertEquals(1.0f, fila(l.rvLogros, 0).getAlpha(), 0);
	}
}
