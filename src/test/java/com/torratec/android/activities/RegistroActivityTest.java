/*
 * Drives the two-step registration screen from an empty form to the pets screen. A phone number
 * and the code read from the log unlock step two, and then email, password and the terms checkbox
 * complete it. The test then logs in through Escenario.llamar to read the server's user record.
 * That record must hold the joined phone number and the coordinates that preparar stores before
 * the activity is built.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.EdittextPhoneView;
import com.torratec.android.views.EdittextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Register, with the location stored by AppService sent along. */
@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {

	private Application app;
	private RegistroActivity r;

	@Before
	public void preparar() throws Exception {
		app = Escenario.preparar();
		DataStore.saveData(DSEnum.latitud, "40.4", app);
		DataStore.saveData(DSEnum.longitud, "-3.7", app);
		// The coordinates are saved before setup, so the activity finds them from its first run.
		r = Robolectric.buildActivity(RegistroActivity.class).setup().get();
	}

	private void escribir(int id, String texto) {
		((EdittextView) r.findViewById(id)).setText(texto);
	}

	private void siguiente() {
		r.findViewById(R.id.bvSiguiente).performClick();
		// Runs the main-looper work the click queued, so toasts and visibility changes are in
		// place before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registraConTelefonoVerificado() throws Exception {
		siguiente();
		// With no phone typed, the first press stops at the toast saying the phone is mandatory.
		assertEquals(r.getString(R.string.toast_telefono_obligatorio), ShadowToast.getTextOfLatestToast());

		EdittextPhoneView tel = r.findViewById(R.id.etvTelefono);
		((EditText) tel.findViewById(R.id.etCode)).setText("34");
		tel.setText("600111222");
		assertEquals(r.getString(R.string.lbl_telefono), ((TextView) tel.findViewById(R.id.tv)).getText().toString());
		siguiente();
		assertEquals(View.VISIBLE, r.findViewById(R.id.etvCodigo).getVisibility());
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthStandIn");
		// The code is whatever follows the last ": " in the newest log message under that tag,
		// because the greedy .* removes everything before it.
		String codigo = sms.get(sms.size() - 1).msg.replaceAll(".*: ", "");

		// Changes the first character (1 becomes 2, anything else becomes 1), so the code is
		// wrong; for example 123456 gives 223456, and step two stays hidden.
		escribir(R.id.etvCodigo, codigo.charAt(0) == '1' ? "2" + codigo.substring(1) : "1" + codigo.substring(1));
		siguiente();
		assertEquals(View.GONE, r.findViewById(R.id.llPaso2).getVisibility());

		escribir(R.id.etvCodigo, codigo);
		siguiente();
		assertEquals(View.VISIBLE, r.findViewById(R.id.llPaso2).getVisibility());
		assertTrue(r.actionBar.getTitle().toString().endsWith("2/2"));

		// nanoTime keeps the email unique, because the server rejects an email that is already
		// registered.
		String email = "nuevo" + System.nanoTime() + "@prueba.es";
		escribir(R.id.etvEmail, email);
		escribir(R.id.etvPassword, "clave");
		siguiente();
		// With the terms unchecked, the press ends at the terms toast.
		assertEquals(r.getString(R.string.tv_terminos_error), ShadowToast.getTextOfLatestToast());

		((CheckBox) r.findViewById(R.id.cbTerminos)).setChecked(true);
		siguiente();
		// Registration finishes asynchronously, so the test waits for the next activity to be
		// started before reading it.
		Escenario.esperar(() -> shadowOf(r).peekNextStartedActivity() != null);
		assertEquals(MascotasActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		assertEquals(email, DataStore.getDataString(DSEnum.U_email, app));

		// The server compares the password in its md5 form.
		JSONObject u = Escenario.llamar("login", new JSONObject().put("email", email).put("password", Utils.md5("clave"))).getJSONObject("ok");
		assertEquals(DataStore.getDataString(DSEnum.U_id, app), u.getString("id"));
		assertEquals("34600111222", u.getString("telefono"));
		assertEquals("40.4", u.getString("latitud"));
		assertEquals("-3.7", u.getString("longitud"));
	}
}
