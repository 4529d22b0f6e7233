/*
 * Checks the splash screen's start-up and its permission handling. On launch it starts AppService,
 * shows any notification text in a modal and hands that text to the next screen. That screen is
 * LoginActivity without a stored user and MascotasActivity with one. The permission test answers
 * each runtime request by hand through onRequestPermissionsResult, with request codes 1 and 2.
 */
package com.torratec.android.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Application app;

	@Before
	public void preparar() throws Exception {
		app = Escenario.preparar();
	}

	private static SplashActivity abrir(String notificacion) {
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("notificacion", notificacion)).setup().get();
		// Advances the main looper by one simulated second, so work the splash posts within that
		// time runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return s;
	}

	static String modal() {
		// Reads tvTexto of the newest dialog; it fails with a NullPointerException if no dialog
		// has been shown.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTexto)).getText().toString();
	}

	static void destino(SplashActivity s, Class<?> clase, String notificacion) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// launch in order.
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		assertEquals(notificacion, i.getStringExtra("notificacion"));
	}

	/** The notice in a modal and handed on; no user -> login, a user -> pets list. */
	@Test
	public void arranque() throws Exception {
		SplashActivity s = abrir("Hola");
		assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("Hola", modal());
		destino(s, LoginActivity.class, "Hola");
		// Once a user is stored, a fresh splash opens the pets list instead.
		Escenario.usuario();
		destino(abrir("Adiós"), MascotasActivity.class, "Adiós");
	}

	/** Storage first, then camera; a refusal -> modal and no screen; granted later -> goes on. */
	@Test
	public void permisos() {
		shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
		SplashActivity s = abrir(null);
		PermissionsRequest p = shadowOf(s).getLastRequestedPermission();
		assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, p.requestedPermissions);
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// Code 1 with result 0 (granted) for storage must lead straight to a camera request.
		s.onRequestPermissionsResult(1, p.requestedPermissions, new int[]{0});
		p = shadowOf(s).getLastRequestedPermission();
		assertArrayEquals(new String[]{CAMERA}, p.requestedPermissions);
		// Result -1 means denied; the splash shows the refusal modal and does not finish.
		s.onRequestPermissionsResult(2, p.requestedPermissions, new int[]{-1});
		assertEquals(s.getString(R.string.toast_permiso_rechazado), modal());
		assertFalse(s.isFinishing());
		// Drops launches recorded so far, so destino sees only the launch made after the grant.
		shadowOf(s).clearNextStartedActivities();
		shadowOf(app).grantPermissions(CAMERA);
		s.onRequestPermissionsResult(2, p.requestedPermissions, new int[]{0});
		// With a null notification, the extra forwarded is also null.
		destino(s, LoginActivity.class, null);
	}
}
