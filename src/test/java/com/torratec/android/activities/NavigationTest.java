/*
 * Robolectric tests for the shared navigation behaviour, run on the tips screen as a Navigation
 * host. The drawer's expandable list triggers logout, profile and language. The toolbar items open
 * the current pet's dashboard or the pets list. Opening a screen also registers the device for
 * notifications, at most once per day. DataStore values saved under the application are how the
 * tests both prepare these cases and check their results.
 */
package com.torratec.android.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.data.Mascota;
import com.torratec.android.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * The application returned by Escenario.preparar, used as the context for every DataStore read
	 * and write in these tests.
	 */
	private Application app;

	@Before
	public void preparar() throws Exception {
		app = Escenario.preparar();
		Escenario.usuario();
	}

	private static ConsejosActivity abrir(Intent i) {
		return Robolectric.buildActivity(ConsejosActivity.class, i).setup().get();
	}

	/** Taps drawer entry grupo (0 logout, 1 profile, 2 language). */
	private static void menu(Navigation a, int grupo) {
		// Group position and id are both the group index; the view argument can be null for this
		// call.
		a.expandableList.performItemClick(null, grupo, grupo);
	}

	private static void boton(int cual) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(cual).performClick();
		// Idling the main looper runs the work posted by the button click before the test checks
		// its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Class<?> siguiente(Navigation a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns null when nothing was started, so a refused action can be asserted with
		// assertNull.
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	/** Logout asks first (no keeps the user), yes removes the credentials -> login; profile. */
	@Test
	public void cerrarSesionYPerfil() {
		ConsejosActivity a = abrir(new Intent());
		menu(a, 0);
		// The negative button keeps the session: the user id stays stored and no activity starts.
		boton(BUTTON_NEGATIVE);
		assertTrue(DataStore.existsData(DSEnum.U_id, app));
		assertNull(siguiente(a));
		menu(a, 0);
		boton(BUTTON_POSITIVE);
		// Every credential key must be gone after logout; the key name is the assertion message,
		// so a failure names the leftover key.
		for (DSEnum k : new DSEnum[]{DSEnum.U_email, DSEnum.U_password, DSEnum.U_telefono, DSEnum.U_id})
			assertFalse(k.name(), DataStore.existsData(k, app));
		assertEquals(LoginActivity.class, siguiente(a));
		// A fresh screen is needed because the first one went to login.
		menu(a = abrir(new Intent()), 1);
		assertEquals(UsuarioPerfilActivity.class, siguiente(a));
	}

	/** Language en, then es: stored, the screen restarts in that locale with the _en texts. */
	@Test
	public void idioma() throws Exception {
		ConsejosActivity a = abrir(new Intent());
		String[][] casos = {{"en", "Tips", "Health"}, {"es", "Consejos", "Salud"}};
		for (int n = 0; n < 2; n++) {
			menu(a, 2);
			// Item 1 picks English on the first pass and item 0 picks Spanish on the second,
			// matching casos[n].
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1 - n);
			assertEquals(casos[n][0], DataStore.getDataString(DSEnum.idioma, app));
			// The language change restarts the screen; the restarted one replaces a, so the next
			// pass opens the menu on the current screen.
			ConsejosActivity b = a = Escenario.siguiente(a, ConsejosActivity.class);
			assertEquals(casos[n][0], Utils._IDIOMA_ACTUAL);
			assertEquals(casos[n][1], b.actionBar.getTitle());
			Escenario.esperar(() -> b.consejogrupos != null);
			// The first tip group's name must follow the locale, Health in English and Salud in
			// Spanish, once the groups have loaded.
			assertEquals(casos[n][2], b.consejogrupos.get(0).getNombre());
		}
	}

	/** Toolbar: the pet's dashboard (long names cut) and the pets list; no pet -> nothing. */
	@Test
	public void barra() throws Exception {
		Mascota m = new Gson().fromJson(Escenario.mascota("Bartolomeo").toString(), Mascota.class);
		ConsejosActivity a = abrir(new Intent().putExtra("mascota", m));
		ShadowActivity s = shadowOf(a);
		// Bartolomeo is cut to its first eight letters followed by "...".
		assertEquals("Bartolom...", a.appbar.getMenu().findItem(R.id.action_dashboard_mascota).getTitle());
		s.clickMenuItem(R.id.action_dashboard_mascota);
		Intent i = s.getNextStartedActivity();
		assertEquals(MascotaDashboardActivity.class, shadowOf(i).getIntentClass());
		assertEquals(m.getId(), ((Mascota) i.getSerializableExtra("mascota")).getId());
		s.clickMenuItem(R.id.action_dashboard);
		i = s.getNextStartedActivity();
		assertEquals(MascotasActivity.class, shadowOf(i).getIntentClass());
		// FLAG_ACTIVITY_CLEAR_TOP must be set, so going back to the pets list clears the screens
		// above it.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Without a pet extra the dashboard item does nothing.
		shadowOf(a = abrir(new Intent())).clickMenuItem(R.id.action_dashboard_mascota);
		assertNull(siguiente(a));
	}

	/** Device registration at most once a day: today's date -> no call; another date -> call, date updated. */
	@Test
	public void registroUnaVezAlDia() throws Exception {
		String hoy = Utils.getFechaActual("yyyy-MM-dd");
		DataStore.saveData(DSEnum.fechaUltCompRegistroNotif, hoy, app);
		abrir(new Intent());
		// With today's date stored, no registration call is made, so no device id gets saved.
		assertFalse(DataStore.existsData(DSEnum.N_deviceid, app));
		DataStore.saveData(DSEnum.fechaUltCompRegistroNotif, "2000-01-31", app);
		abrir(new Intent());
		assertTrue(DataStore.existsData(DSEnum.N_deviceid, app));
		// Registration runs asynchronously; the stored date must be moved on to today, which stops
		// a second call that day.
		Escenario.esperar(() -> hoy.equals(DataStore.getDataString(DSEnum.fechaUltCompRegistroNotif, app)));
	}
}
