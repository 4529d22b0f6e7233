/*
 * Tests LoginActivity against a user registered on the local server. preparar registers the user,
 * then clears DataStore so the screen starts logged out. entrar types the email and a given
 * password and taps login. A wrong password, no network or an unreachable server must store
 * nothing and close the progress dialog. The right password stores the user, language and breeds,
 * then starts MascotasActivity. Password recovery checks the email locally before any request is
 * made.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.bd.RazaTable;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.data.Raza;
import com.torratec.android.views.EdittextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Log in and recover password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Application app;
	private LoginActivity login;
	private String email;

	@Before
	public void preparar() throws Exception {
		app = Escenario.preparar();
		email = Escenario.usuario();
		// usuario() stores credentials as a logged-in user would. Clearing them lets the tests
		// check that only a successful login writes them back.
		DataStore.clearData(app);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void entrar(String clave) {
		((EdittextView) login.findViewById(R.id.etvEmail)).setText(email);
		((EdittextView) login.findViewById(R.id.etvPassword)).setText(clave);
		login.findViewById(R.id.bvLogin).performClick();
	}

	@Test
	public void entraGuardaDatosRazasEIdioma() throws Exception {
		entrar("mala");
		Escenario.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the progress shown during the request, and it must be dismissed on
		// error.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // progress closed
		assertFalse(DataStore.existsData(DSEnum.U_email, app));

		entrar("clave");
		// peek leaves the intent queued, so the next line can take it with getNextStartedActivity.
		Escenario.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MascotasActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(email, DataStore.getDataString(DSEnum.U_email, app));
		// The stored password is compared with a fixed literal, not with the typed text.
		assertEquals("fbe81fd01e2dc4cddc7a4f56f2145a34", DataStore.getDataString(DSEnum.U_password, app));
		assertTrue(DataStore.existsData(DSEnum.U_id, app));
		assertEquals("en", DataStore.getDataString(DSEnum.idioma, app)); // Robolectric's locale

		// Breeds are saved to the local RazaTable; ordered by id, the second one is Pastor alemán.
		List<Raza> razas = new RazaTable(app).getAll("id", "ASC");
		assertEquals(2, razas.size());
		assertEquals("Pastor alemán", razas.get(1).getNombre());
	}

	@Test
	public void sinConexionOServidorCaidoNoGuarda() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo red = cm.getActiveNetworkInfo();
		// With no active network, fallo_conectividad is shown at once with no request, so no wait
		// is needed.
		shadowOf(cm).setActiveNetworkInfo(null);
		entrar("clave");
		assertEquals(app.getString(R.string.fallo_conectividad), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(red);
		String servidor = System.getProperty("torratec.servidor");
		// Port 1 on localhost makes the login request fail. The finally block restores the real
		// address for later tests.
		System.setProperty("torratec.servidor", "http://127.0.0.1:1");
		try {
			entrar("clave");
			// Two toasts in all: the connectivity toast above, plus the server failure.
			Escenario.esperar(() -> ShadowToast.shownToastCount() == 2);
		} finally {
			System.setProperty("torratec.servidor", servidor);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(DataStore.existsData(DSEnum.U_email, app));
	}

	@Test
	public void recuperaPassword() throws Exception {
		login.findViewById(R.id.tvRecuperar).performClick();
		Dialog modal = ShadowDialog.getLatestDialog();
		EdittextView etv = modal.findViewById(R.id.etvEmail);
		etv.setText("usuario@prueba");
		modal.findViewById(R.id.bvEnviar).performClick();
		// This incomplete address is rejected locally with tv_email_error2, and the modal stays
		// open.
		assertEquals(app.getString(R.string.tv_email_error2), ShadowToast.getTextOfLatestToast());
		assertTrue(modal.isShowing());
		// Reference equality proves that no progress dialog was opened, so no request was sent.
		assertTrue(ShadowDialog.getLatestDialog() == modal); // no progress: no call

		etv.setText(email);
		modal.findViewById(R.id.bvEnviar).performClick();
		Escenario.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvTexto) != null);
		// Success closes the recovery modal and confirms in a new dialog.
		assertFalse(modal.isShowing());
		assertEquals(app.getString(R.string.toast_recuperar_password_ok),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTexto)).getText().toString());
	}
}
