/*
 * Tests the background services. A Firebase token refresh registers the device with the server for
 * the stored user. Push messages become a notification that reopens the splash screen. AppService
 * stores GPS fixes only with permission and within an accuracy limit. Fixes are injected through
 * the LocationManager shadow. Each AppService is created after the permission state it should see
 * has been set.
 */
package com.torratec.android.services;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.activities.SplashActivity;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiciosTest {

	private Application app;

	@Before
	public void preparar() throws Exception {
		app = Escenario.preparar();
	}

	private static JSONObject login(String email) throws Exception {
		// Reads the server's record of a user whose password is clave.
		return Escenario.llamar("login", new JSONObject().put("email", email).put("password", Utils.md5("clave"))).getJSONObject("ok");
	}

	/** A token refresh registers the device for the stored user (date stored); no user -> nothing sent. */
	@Test
	public void registroDispositivo() throws Exception {
		String email = Escenario.usuario();
		GCMFirebaseInstanceIDService s = Robolectric.buildService(GCMFirebaseInstanceIDService.class).create().get();
		s.onTokenRefresh();
		// Registration runs asynchronously; the stored check date marks that it has finished.
		Escenario.esperar(() -> DataStore.existsData(DSEnum.fechaUltCompRegistroNotif, app));
		// The date is stored as today in yyyy-MM-dd form.
		assertEquals(Utils.getFechaActual("yyyy-MM-dd"), DataStore.getDataString(DSEnum.fechaUltCompRegistroNotif, app));
		// The device id kept by the app must equal the one the server stored on the user.
		assertEquals(DataStore.getDataString(DSEnum.N_deviceid, app), login(email).getString("deviceid"));
		// With all data cleared there is no user, so the next refresh must store no device id.
		DataStore.clearData(app);
		s.onTokenRefresh();
		assertFalse(DataStore.existsData(DSEnum.N_deviceid, app));
	}

	/** Push messages -> a notification whose tap opens SplashActivity with the newest text. */
	@Test
	public void mensaje() throws Exception {
		GCMFirebaseMessagingService s = Robolectric.buildService(GCMFirebaseMessagingService.class).create().get();
		s.onMessageReceived(new RemoteMessage(Map.of("tipo", "1", "texto", "Hola")));
		s.onMessageReceived(new RemoteMessage(Map.of("tipo", "1", "texto", "Adiós")));
		// Both messages land on notification id 0; firing its content intent must carry the second
		// text.
		shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0).contentIntent.send();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class, shadowOf(i).getIntentClass());
		assertEquals("Adiós", i.getStringExtra("notificacion"));
	}

	private static void fijar(LocationManager lm, float precision) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(40.5);
		l.setLongitude(-3.25);
		l.setAccuracy(precision);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		// Runs the location callbacks the simulated fix queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** No permission -> no fix taken; a fix worse than 100 m -> toast, nothing stored; a good one -> stored (RegistroActivityTest: sent by registration). */
	@Test
	public void localizacion() throws Exception {
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
		// The service is created while the permission is denied, so the 10 m fix that follows must
		// not be stored.
		Robolectric.buildService(AppService.class).create();
		fijar(lm, 10);
		assertFalse(DataStore.existsData(DSEnum.latitud, app));
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
		// A new service is created after the grant, so it sees the permission.
		Robolectric.buildService(AppService.class).create();
		fijar(lm, 101);
		assertEquals(app.getString(R.string.gps_posicion_mala), ShadowToast.getTextOfLatestToast());
		assertFalse(DataStore.existsData(DSEnum.latitud, app));
		Robolectric.buildService(AppService.class).create();
		// Exactly 100 m is accepted, so the limit is inclusive, and the coordinates are stored as
		// the strings 40.5 and -3.25.
		fijar(lm, 100);
		assertEquals("40.5", DataStore.getDataString(DSEnum.latitud, app));
		assertEquals("-3.25", DataStore.getDataString(DSEnum.longitud, app));
	}
}
