/*
 * Robolectric tests for the pet profile form, covering the create and edit paths. Setup loads the
 * breeds from getDatosMaestros into the local breed table, which the breed field offers as
 * choices. The helpers build real JPEGs with a chosen EXIF orientation, answer the photo picker
 * with such a file, and press save. Saving must finish the form and open the dashboard with the
 * saved pet. The tests compare the locally kept photo byte for byte with the copy downloaded from
 * the server under the name the server assigned.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.bd.RazaTable;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Raza;
import com.torratec.android.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MascotaPerfilActivityTest {

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
		// breeds stored as LoginActivity stores them
		List<Raza> razas = new Gson().fromJson(Escenario.llamar("getDatosMaestros", new JSONObject())
				.getJSONObject("ok").getJSONArray("razas").toString(), new TypeToken<List<Raza>>() {}.getType());
		RazaTable t = new RazaTable(RuntimeEnvironment.getApplication());
		// Clearing the table first keeps breeds from earlier tests from piling up; the form test
		// expects exactly two entries.
		t.deleteAll();
		t.insertAll(razas);
	}

	/** A real JPEG of w x h in the cache folder, with the given EXIF orientation. */
	static File foto(int w, int h, int orientacion) throws Exception {
		// System.nanoTime in the file name gives each call its own file in the cache folder, so
		// photos made in the same test do not overwrite each other.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto" + System.nanoTime() + ".jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		ExifInterface e = new ExifInterface(f.getPath());
		// The orientation is written after compression because the tag lives in the file's EXIF
		// block, not in the bitmap; saveAttributes rewrites the file with it.
		e.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientacion);
		e.saveAttributes();
		return f;
	}

	/**
	 * Reads the whole body at the URL, so stored photos can be compared byte for byte with what
	 * the server serves.
	 */
	static byte[] descargar(String url) throws Exception {
		try (InputStream i = new URL(url).openStream()) {
			return i.readAllBytes();
		}
	}

	/** Taps the photo button, picks option (0 camera, 1 gallery) and answers it with the file. */
	private static void elegirFoto(MascotaPerfilActivity a, int opcion, File f) {
		a.ivNewFoto.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
		// Whichever option is chosen, the form must start an activity for result; that request is
		// answered with RESULT_OK and the file's URI as data.
		Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/**
	 * Save is asynchronous: the helper waits until the form is finishing, then requires that the
	 * next screen is the dashboard and returns the pet passed to it.
	 */
	private static Mascota guardar(MascotaPerfilActivity a) throws Exception {
		a.bvGuardar.performClick();
		Escenario.esperar(a::isFinishing);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MascotaDashboardActivity.class.getName(), i.getComponent().getClassName());
		return (Mascota) i.getSerializableExtra("mascota");
	}

	static boolean toast(Activity a, int texto) {
		return ShadowToast.showedToast(a.getString(texto));
	}

	@Test
	public void creaMascotaConTodosLosCampos() throws Exception {
		MascotaPerfilActivity a = Robolectric.buildActivity(MascotaPerfilActivity.class).setup().get();
		// Saving an empty form must raise all five field errors; toast only checks that each text
		// was shown, not in what order.
		a.bvGuardar.performClick();
		for (int t : new int[]{R.string.tv_nombre_error, R.string.tv_fecha_nacimiento_error, R.string.tv_raza_error,
				R.string.tv_sexo_error, R.string.tv_adjuntar_foto_error}) assertTrue(toast(a, t));

		a.etvNombre.setText("Rex");
		a.etvFechaNacimiento.getEt().performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2019, 2, 5 is 5 March 2019, shown as 05/03/2019 and
		// sent later as 2019-03-05.
		d.updateDate(2019, 2, 5);
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("05/03/2019", a.etvFechaNacimiento.getText());
		ListAdapter razas = a.atvRaza.getAtv().getAdapter();
		// Two breeds come from the master data, with Labrador first; index 1 is the one expected
		// to be saved, "Pastor alemán".
		assertEquals(2, razas.getCount());
		assertEquals("Labrador", razas.getItem(0));
		a.atvRaza.setText((String) razas.getItem(1));
		a.etvSexo.getEt().performClick();
		// The sex dialog's item 1 is expected to give "Hembra", and the size dialog's item 2 is
		// expected to give "Mediano".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.etvTamano.getEt().performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Hembra", a.etvSexo.getText());

		// all but the photo: only its toast, nothing sent
		ShadowToast.reset();
		a.bvGuardar.performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(toast(a, R.string.tv_adjuntar_foto_error));
		// No activity may start, which shows the form did not submit while the photo was missing.
		assertNull(shadowOf(a).getNextStartedActivity());

		// The picture comes from the gallery option, is 2000x1700, and is marked rotated by 90
		// degrees, which lets the test check both downscaling and rotation.
		elegirFoto(a, 1, foto(2000, 1700, ExifInterface.ORIENTATION_ROTATE_90));
		Mascota m = guardar(a);
		assertEquals("Rex", m.getNombre());
		assertEquals("2019-03-05", m.getFecha_nacimiento());
		assertEquals("Pastor alemán", m.getRaza());
		assertEquals("Mediano", m.getTamano());
		// the picked photo, halved while >= 800x800 and turned upright, is sent and kept under the server's name
		File local = Utils.getImageInMemoryFile(a, m.getFoto());
		assertArrayEquals(Files.readAllBytes(local.toPath()), descargar(Utils._URL_FOTO_MASCOTA + m.getFoto()));
		Bitmap b = BitmapFactory.decodeFile(local.getPath());
		// Trace: 2000x1700 halved once gives 1000x850, and the 90-degree rotation swaps it to 850
		// wide by 1000 high.
		assertEquals(850, b.getWidth());
		assertEquals(1000, b.getHeight());
		// No intermediate file named 1024_foto1.jpg may remain after the save.
		assertFalse(Utils.existsFile(a, "1024_foto1.jpg"));
	}

	@Test
	public void editaMascotaConSusDatos() throws Exception {
		Mascota m = new Gson().fromJson(Escenario.mascota("Toby").toString(), Mascota.class);
		MascotaPerfilActivity a = Robolectric.buildActivity(MascotaPerfilActivity.class,
				new Intent().putExtra("mascota", m)).setup().get();
		assertEquals("Toby", a.etvNombre.getText());
		// The stored day-month-year text 01/02/2020 is shown unchanged; breed, sex and size hold
		// the raw value "1" that was stored for the pet.
		assertEquals("01/02/2020", a.etvFechaNacimiento.getText());
		assertEquals("1", a.atvRaza.getText());
		assertEquals("1", a.etvSexo.getText());
		assertEquals("1", a.etvTamano.getText());
		a.etvFechaNacimiento.getEt().performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens on the stored date: month 1 is February because months are zero-based.
		assertEquals(2020, d.getDatePicker().getYear());
		assertEquals(1, d.getDatePicker().getMonth());
		assertEquals(1, d.getDatePicker().getDayOfMonth());
		d.dismiss();

		// "none" clears the size; an emptied name is refused
		a.etvTamano.getEt().performClick();
		// Item 0 of the size dialog clears the field instead of picking a size, and an empty size
		// is saved as "".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("", a.etvTamano.getText());
		a.etvNombre.setText("");
		a.bvGuardar.performClick();
		// Only the name error is expected, because the other fields still hold the pet's stored
		// values.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(toast(a, R.string.tv_nombre_error));

		// a camera photo replaces the stored one; the same pet is updated
		a.etvNombre.setText("Tobías");
		// Option 0 is the camera; the result is answered the same way as for the gallery, with a
		// file URI.
		elegirFoto(a, 0, foto(300, 200, ExifInterface.ORIENTATION_NORMAL));
		Mascota g = guardar(a);
		assertEquals(m.getId(), g.getId());
		assertEquals("Tobías", g.getNombre());
		assertEquals("", g.getTamano());
		// The user still has one pet, so the save updated the existing record instead of creating
		// a new one.
		assertEquals(1, Escenario.llamar("getAllMascotaByUsuario", new JSONObject()).getJSONArray("ok").length());
		assertArrayEquals(Files.readAllBytes(Utils.getImageInMemoryFile(a, g.getFoto()).toPath()),
				descargar(Utils._URL_FOTO_MASCOTA + g.getFoto()));
	}
}
