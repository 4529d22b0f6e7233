/*
 * Robolectric tests for the pet dashboard screen, each run after the scenario is prepared and a
 * user is set up. The first test stores a pet with a photo through the editMascota call. It then
 * opens the dashboard with only that pet's id and checks that the real data and photo are loaded,
 * and that every button starts its screen carrying the same pet. The second test deletes the pet
 * before opening the dashboard and expects a connection error toast and an empty name.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import com.google.gson.Gson;
import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.Mascota;
import com.torratec.android.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MascotaDashboardActivityTest {

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
	}

	/**
	 * Converts the JSON into a Mascota with Gson and passes it as the serializable "mascota"
	 * extra; setup() drives the activity through create, start and resume before it is returned.
	 */
	private static MascotaDashboardActivity abrir(JSONObject m) {
		return Robolectric.buildActivity(MascotaDashboardActivity.class,
				new Intent().putExtra("mascota", new Gson().fromJson(m.toString(), Mascota.class))).setup().get();
	}

	@Test
	public void muestraMascotaYAbreSusPantallas() throws Exception {
		// A 120x80 JPEG with normal orientation, so the downloaded copy later has to decode at
		// exactly those dimensions.
		byte[] jpg = Files.readAllBytes(MascotaPerfilActivityTest.foto(120, 80, ExifInterface.ORIENTATION_NORMAL).toPath());
		JSONObject m = Escenario.mascota("Toby");
		// The reply's ok.foto is the name the server gave the uploaded photo; that name must
		// reappear both in the local photos folder and in every extra the dashboard sends.
		String foto = Escenario.llamar("editMascota", m.put("fecha_nacimiento", "01/02/2020")
				.put("foto", android.util.Base64.encodeToString(jpg, 0))).getJSONObject("ok").getString("foto");

		// Only the id is real here; the placeholder name "x" has to be replaced by "Toby", which
		// shows that the dashboard reloads the pet rather than trusting the extra.
		MascotaDashboardActivity a = abrir(new JSONObject().put("id", m.getInt("id")).put("nombre", "x"));
		Escenario.esperar(() -> "Toby".equals(a.tvNombre.getText().toString()));
		assertEquals("0", a.tvNivel.getText().toString());
		// the server's photo is downloaded into the photos folder
		Escenario.esperar(() -> {
			Bitmap b = BitmapFactory.decodeFile(Utils.getImageInMemoryFile(a, foto).getPath());
			return b != null && b.getWidth() == 120 && b.getHeight() == 80;
		});

		// Each row pairs a clickable view with the activity it must launch; after each click the
		// started intent is taken off the queue, so the rows are checked one launch at a time.
		Object[][] botones = {{a.b2vHuesitos, StickerSelectActivity.class}, {a.b2vAdiestramiento, AdiestramientoActivity.class},
				{a.b2vConsejos, ConsejosActivity.class}, {a.b2vComparte, ComparteActivity.class}, {a.b2vLogros, LogrosActivity.class},
				{a.b2vRanking, RankingActivity.class}, {a.b2vContacto, ContactoActivity.class}, {a.ivEditar, MascotaPerfilActivity.class}};
		for (Object[] b : botones) {
			((View) b[0]).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), i.getComponent().getClassName());
			Mascota enviada = (Mascota) i.getSerializableExtra("mascota");
			assertEquals(m.getInt("id"), (int) enviada.getId());
			assertEquals(foto, enviada.getFoto());
		}
		// The courses button leaves the app: it fires ACTION_VIEW on the courses URL instead of
		// starting one of the app's screens.
		a.b2vCursos.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Utils._URL_CURSOS, i.getDataString());
	}

	@Test
	public void mascotaBorradaDaAviso() throws Exception {
		JSONObject m = Escenario.mascota("Luna");
		Escenario.llamar("deleteMascota", m);
		MascotaDashboardActivity a = abrir(m);
		// Exactly one toast is expected, and the name field stays empty because nothing could be
		// loaded for the deleted pet.
		Escenario.esperar(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(MascotaPerfilActivityTest.toast(a, R.string.error_conexion_servidor));
		assertTrue(a.tvNombre.getText().toString().isEmpty());
	}
}
