/*
 * Robolectric tests for the training-step screen. abrir fetches a step and its exercise the way
 * the step list does, opens the screen for the shared test pet, and presses "realizar" to show the
 * phase pager. The tests cover showing a step and jumping to practice an exercise. They also cover
 * the final exam step, which is refused until the earlier steps are done and then grants a medal,
 * bones and points. The last test covers an exam submission the server rejects because the stored
 * password was changed.
 */
package com.torratec.android.activities;

import static com.torratec.android.activities.AdiestramientoActivityTest.dato;
import static com.torratec.android.activities.AdiestramientoActivityTest.medir;
import static com.torratec.android.activities.EjercicioActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.bd.MascotaPasoTable;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Paso;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasoActivityTest {

	/**
	 * Shared pet from AdiestramientoActivityTest, set before each test.
	 */
	private Mascota mascota;
	/**
	 * The screen opened by the latest abrir call; pagina reads its pager.
	 */
	private PasoActivity a;

	@Before
	public void preparar() throws Exception {
		mascota = AdiestramientoActivityTest.mascota();
	}

	/** Opens step i of exercise idejercicio as the step list does and presses "realizar". */
	private void abrir(int idejercicio, int i) throws Exception {
		Paso p = dato(Paso.class, mascota, "getAllPasoByIdejercicio", idejercicio, i);
		// The exercise with id idejercicio is taken at list index idejercicio - 1 from the pet's
		// exercises.
		Ejercicio e = dato(Ejercicio.class, mascota, "getAllEjercicioByMascota", 0, idejercicio - 1);
		a = Robolectric.buildActivity(PasoActivity.class, new Intent().putExtra("paso", p)
				.putExtra("ejercicio", e).putExtra("mascota", mascota)).setup().get();
		a.findViewById(R.id.bvRealizar).performClick();
		// The pager only creates its page views once it is measured, so it is measured before
		// pages are looked up.
		medir(a.findViewById(R.id.vpFases));
	}

	/** The pager's page that shows this phase text. */
	private View pagina(String fase) {
		ViewPager vp = a.findViewById(R.id.vpFases);
		for (int i = 0; i < vp.getChildCount(); i++)
			if (texto(vp.getChildAt(i), R.id.tvDescripcion).equals(fase)) return vp.getChildAt(i);
		// Fails the test instead of returning null when no page shows that text.
		throw new AssertionError("no page " + fase);
	}

	@Test
	public void pasoYPracticar() throws Exception {
		abrir(1, 0);
		assertEquals("Paso 1", texto(a, R.id.tvNumero));
		assertEquals("Atención", texto(a, R.id.tvNombre));
		assertEquals("5", texto(a, R.id.tvHuesitos));
		assertEquals("Consigue que te mire.", texto(a, R.id.tvDescripcion));
		assertEquals("Sesiones cortas.", texto(a, R.id.tvConsejo));
		assertEquals("Sin gritos.", texto(a, R.id.tvImportante));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llPasoContainer).getVisibility());
		// Opening the step records it locally for this pet and step id 1.
		assertNotNull(new MascotaPasoTable(a).getByIdmascotaAndIdpaso(mascota.getId(), 1));

		// Two indicator dots, one per phase of this step.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.indicator)).getChildCount());
		// The first phase has no practice button; the second opens the Sentado exercise.
		assertEquals(View.GONE, pagina("Enséñale el premio.").findViewById(R.id.bvPracticar).getVisibility());
		pagina("Dáselo cuando te mire.").findViewById(R.id.bvPracticar).performClick();
		assertEquals("Sentado", Escenario.siguiente(a, EjercicioActivity.class).ejercicio.getNombre());
	}

	@Test
	public void examen() throws Exception {
		// Steps 1 and 2 are marked done on the server so that step index 2, the exam, is reached
		// with its prerequisites met.
		for (int paso = 1; paso <= 2; paso++)
			Escenario.llamar("editMascotaPaso", new JSONObject().put("idejercicio", 1).put("idmascota", mascota.getId()).put("idpaso", paso));
		abrir(1, 2);
		View ultima = pagina("Espera sin ayudar.");
		assertEquals("¿Se ha sentado a la primera?", texto(ultima, R.id.tvObjetivo));

		ultima.findViewById(R.id.bvNo).performClick();
		// Answering no sends the user back to repeat step 2 instead of passing.
		assertEquals("Antes debes repetir el paso 2. ¡Inténtalo de nuevo!", texto(ShadowDialog.getLatestDialog(), R.id.tvTexto));
		ShadowDialog.getLatestDialog().cancel();

		ultima.findViewById(R.id.bvSi).performClick();
		Escenario.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMedalla) != null);
		Dialog f = ShadowDialog.getLatestDialog();
		assertEquals("Toby ha conseguido:", texto(f, R.id.tvMascota));
		assertEquals("Medalla: Medalla sentado", texto(f, R.id.tvMedalla));
		assertEquals("10 huesitos", texto(f, R.id.tvHuesitos));
		assertEquals("10 puntos de experiencia", texto(f, R.id.tvPuntos));
		// Only the reward dialog may still be showing; a progress dialog left open would fail
		// here.
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("progress left open", d != f && d.isShowing());
		// The exercise is now marked done on the server.
		assertTrue(dato(Ejercicio.class, mascota, "getAllEjercicioByMascota", 0, 0).getRealizado());

		f.findViewById(R.id.bvCerrar).performClick();
		// Closing the reward finishes the step screen and returns to the training list.
		assertTrue(a.isFinishing());
		Escenario.siguiente(a, AdiestramientoActivity.class);
	}

	@Test
	public void examenRechazado() throws Exception {
		abrir(2, 0);
		// Step index 0 of exercise 2 has no "important" text, so that block is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.llImportante).getVisibility()); // the step has none
		DataStore.saveData(DSEnum.U_password, "cambiada", a); // changed on another device
		pagina("Baja el premio al suelo.").findViewById(R.id.bvSi).performClick();
		Escenario.esperar(() -> "Usuario no autenticado".equals(ShadowToast.getTextOfLatestToast()));
		// After the server's refusal is shown as a toast, the latest dialog, presumably progress,
		// is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
