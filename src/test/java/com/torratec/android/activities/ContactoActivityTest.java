/*
 * Exercises the contact form, where enviar builds a fresh ContactoActivity, fills the message and
 * taps send. A blank message is stopped locally with a toast and no dialog. A logged-in user's
 * message goes to the server and is confirmed in a dialog that clears the field. Without a stored
 * user, the server's error text appears as a toast and the message stays.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A contact message is sent to the backend and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ContactoActivityTest {

	private ContactoActivity a;

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
	}

	private void enviar(String mensaje) {
		a = Robolectric.buildActivity(ContactoActivity.class, new Intent()).setup().get();
		a.etvMensaje.setText(mensaje);
		a.bvEnviar.performClick();
	}

	@Test
	public void mensajeEnviadoYConfirmado() throws Exception {
		Escenario.usuario();
		// A message of only spaces counts as empty, so no dialog appears.
		enviar("  ");
		assertEquals(a.getString(R.string.toast_mensaje_obligatorio), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		a.etvMensaje.setText("¿Hay cursos en Madrid?");
		a.bvEnviar.performClick();
		Escenario.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvTexto) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.toast_contacto_enviado), ((TextView) d.findViewById(R.id.tvTexto)).getText().toString());
		assertEquals("", a.etvMensaje.getText());
	}

	@Test
	public void errorDelServidorEnUnToastYElMensajeSeQueda() throws Exception {
		// There is no Escenario.usuario call here, so the request carries no credential headers
		// and the server refuses it.
		enviar("Hola");
		Escenario.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Usuario no autenticado", ShadowToast.getTextOfLatestToast());
		assertEquals("Hola", a.etvMensaje.getText());
	}
}
