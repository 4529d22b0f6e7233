/*
 * Tests the profile screen's edits against the server. One test rejects an email without @, picks
 * a gallery photo, saves a new email and then a new password. It then proves through a login with
 * the new credentials that both the credentials and the photo were stored. The other test
 * recreates the activity while the gallery is open and delivers the result to the new instance.
 * guardar waits for a confirmation modal different from the previous one, so back-to-back saves
 * are each awaited.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.EdittextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** User profile. */
@RunWith(RobolectricTestRunner.class)
public class UsuarioPerfilActivityTest {

	@Test
	public void guardaEmailClaveYFoto() throws Exception {
		Application app = Escenario.preparar();
		String antes = Escenario.usuario();
		UsuarioPerfilActivity p = Robolectric.buildActivity(UsuarioPerfilActivity.class).setup().get();
		EdittextView email = p.findViewById(R.id.etvEmail);
		// The form starts with the stored user's email, the one Escenario.usuario returned.
		assertEquals(antes, email.getText());

		email.setText("sin-arroba.es");
		p.findViewById(R.id.bvGuardar).performClick();
		assertEquals(p.getString(R.string.tv_email_error2), ShadowToast.getTextOfLatestToast());

		// a photo picked from the gallery
		File imagen = new File(app.getCacheDir(), "galeria.jpg");
		try (FileOutputStream o = new FileOutputStream(imagen)) {
			// Writes a real 20x20 JPEG, so the picker result points at a readable file.
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		p.findViewById(R.id.ivNewFoto).performClick();
		// Item 1 of the photo-source dialog opens the gallery, whose launch is then answered below
		// with the file URI as data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagen)));

		String nuevo = "cambiado" + System.nanoTime() + "@prueba.es";
		email.setText(nuevo);
		// null because no earlier confirmation exists yet.
		Dialog modal = guardar(p, null);
		assertEquals(nuevo, DataStore.getDataString(DSEnum.U_email, app));
		assertEquals(Utils.md5("clave"), DataStore.getDataString(DSEnum.U_password, app)); // no password typed: kept

		// the next call authenticates with the stored new email
		((EdittextView) p.findViewById(R.id.etvPassword)).setText("nueva");
		// Passing the first modal makes guardar wait for a new one instead of accepting the old
		// one.
		guardar(p, modal);
		assertEquals(Utils.md5("nueva"), DataStore.getDataString(DSEnum.U_password, app));
		// A login with the new email and the md5 of the new password succeeds only if both were
		// saved; the user must now also carry foto.
		JSONObject u = Escenario.llamar("login", new JSONObject().put("email", nuevo).put("password", Utils.md5("nueva")));
		assertTrue(u.toString(), u.getJSONObject("ok").has("foto"));
	}

	/** The gallery's answer reaches a screen rebuilt (the phone turned) while the gallery was open. */
	@Test
	public void fotoTrasRecrear() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
		ActivityController<UsuarioPerfilActivity> c = Robolectric.buildActivity(UsuarioPerfilActivity.class).setup();
		c.get().findViewById(R.id.ivNewFoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// recreate builds a new activity instance, as rotation does; the result must reach this
		// one.
		UsuarioPerfilActivity p = c.recreate().get();
		// Request code 2 goes straight to the new instance with a 20x20 image file made by
		// MascotaPerfilActivityTest.foto.
		shadowOf(p).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MascotaPerfilActivityTest.foto(20, 20, 1))));
		assertEquals(View.VISIBLE, p.findViewById(R.id.ivFoto).getVisibility());
		assertTrue(Utils.existsFile(p, "1024_foto1.jpg"));
	}

	/** Saves and waits for a new confirmation modal. */
	private static Dialog guardar(UsuarioPerfilActivity p, Dialog anterior) throws Exception {
		p.findViewById(R.id.bvGuardar).performClick();
		// Requires a dialog other than anterior that contains tvTexto, so a dialog without that
		// view is not taken for the confirmation.
		Escenario.esperar(() -> ShadowDialog.getLatestDialog() != anterior && ShadowDialog.getLatestDialog().findViewById(R.id.tvTexto) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(p.getString(R.string.toast_perfil_editado_correctamente), ((TextView) d.findViewById(R.id.tvTexto)).getText().toString());
		return d;
	}
}
