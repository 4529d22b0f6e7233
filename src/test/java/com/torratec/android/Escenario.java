package com.torratec.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.utils.Utils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Servidor;

/** Test helpers: the backend stand-in (one per test JVM), a user stored as LoginActivity stores it, waiting for answers. */
public class Escenario {

	private static int usuarios = 0;

	/** Call from @Before: points the app at the stand-in and gives it a fresh request queue. */
	public static Application preparar() throws Exception {
		// One stand-in for the whole run: a test with another graphics mode runs in another sandbox.
		if (System.getProperty("torratec.servidor") == null) {
			System.setProperty("torratec.servidor", "http://127.0.0.1:" + Servidor.arrancar(0).puerto());
		}
		Application app = RuntimeEnvironment.getApplication();
		HeaderHelper.context = app;
		UtilsRequest.mRequestQueue = null;
		Utils._IDIOMA_ACTUAL = Utils._IDIOMA_ES;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		return app;
	}

	/** Posts an action to the stand-in as the app does; returns the whole answer ({"ok": ...} or {"error": ...}). */
	public static JSONObject llamar(String accion, JSONObject cuerpo) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("torratec.servidor") + "/api/" + accion).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (DataStore.existsData(DSEnum.U_email, app)) {
			c.setRequestProperty("email", DataStore.getDataString(DSEnum.U_email, app));
			c.setRequestProperty("password", DataStore.getDataString(DSEnum.U_password, app));
		}
		try (OutputStream o = c.getOutputStream()) {
			o.write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream i = c.getInputStream()) {
			return new JSONObject(new String(i.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a new user on the stand-in and stores it as LoginActivity does; returns its email. */
	public static String usuario() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String email = "usuario" + (++usuarios) + "_" + System.nanoTime() + "@prueba.es";
		JSONObject u = llamar("registro", new JSONObject().put("email", email).put("password", Utils.md5("clave"))
				.put("telefono", "600" + usuarios)).getJSONObject("ok");
		DataStore.saveData(DSEnum.U_email, email, app);
		DataStore.saveData(DSEnum.U_password, Utils.md5("clave"), app);
		DataStore.saveData(DSEnum.U_telefono, u.getString("telefono"), app);
		DataStore.saveData(DSEnum.U_id, u.getString("id"), app);
		return email;
	}

	/** Creates a pet of the stored user on the stand-in; returns it as the server answers. */
	public static JSONObject mascota(String nombre) throws Exception {
		return llamar("editMascota", new JSONObject().put("nombre", nombre).put("fecha_nacimiento", "01/02/2020")
				.put("raza", "1").put("sexo", "1").put("tamano", "1")).getJSONObject("ok");
	}

	/** Runs the main looper until the condition holds (background answers arrive through it), 10 s at most. */
	public static void esperar(BooleanSupplier condicion) throws InterruptedException {
		long fin = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) return;
			assertTrue("waited 10 s for the screen to change", System.currentTimeMillis() < fin);
			Thread.sleep(10);
		}
	}

	/** Builds the activity that the given one started last, as the system would. */
	public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertTrue("expected " + clase.getSimpleName() + " to start, got " + i, i != null && clase.getName().equals(i.getComponent().getClassName()));
		return Robolectric.buildActivity(clase, i).setup().get();
	}
}
