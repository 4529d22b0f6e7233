/*
 * Robolectric tests for the pets grid. Each test starts from a user who owns the pets Toby and
 * Luna. The tests check the two-column layout, which has one cell per pet plus a final "add" cell.
 * They check where each cell's tap leads, and that deletion only happens after confirmation and
 * reopens the list. They also cover an authentication error from the server, and rebinding a
 * recycled cell to a pet with no local photo file. The last test calls the web-service class
 * directly with a list listener.
 */
package com.torratec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torratec.android.Escenario;
import com.torratec.android.R;
import com.torratec.android.adapters.MascotaGridAdapter;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.data.Mascota;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MascotasActivityTest {

	@Before
	public void preparar() throws Exception {
		Escenario.preparar();
		Escenario.usuario();
		Escenario.mascota("Toby");
		Escenario.mascota("Luna");
	}

	/**
	 * The adapter is set only after the pets arrive, so the helper waits for it before any cell is
	 * inspected.
	 */
	private static MascotasActivity abrir(Intent i) throws Exception {
		MascotasActivity a = Robolectric.buildActivity(MascotasActivity.class, i).setup().get();
		Escenario.esperar(() -> a.rvMascotas.getAdapter() != null);
		return a;
	}

	private static MascotaGridAdapter.MyViewHolder celda(MascotasActivity a, int pos) {
		RecyclerView rv = a.rvMascotas;
		// Off screen the RecyclerView has no size and creates no children; an exact 1000x4000
		// measure and layout make every position get a view holder.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1000, 4000);
		return (MascotaGridAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(pos);
	}

	@Test
	public void listaMascotasYCeldaAnadir() throws Exception {
		MascotasActivity a = abrir(new Intent());
		// Three items: the two pets plus the trailing add cell.
		assertEquals(3, a.rvMascotas.getAdapter().getItemCount());
		assertEquals(2, ((GridLayoutManager) a.rvMascotas.getLayoutManager()).getSpanCount());
		assertEquals("Toby", celda(a, 0).tvNombre.getText().toString());
		assertEquals("Luna", celda(a, 1).tvNombre.getText().toString());
		// The add cell shows its cross and hides the photo area that pet cells use.
		assertEquals(View.VISIBLE, celda(a, 2).cvCruz.getVisibility());
		assertEquals(View.GONE, celda(a, 2).rlFoto.getVisibility());

		celda(a, 1).llContainer.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MascotaDashboardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Luna", ((Mascota) i.getSerializableExtra("mascota")).getNombre());
		celda(a, 2).llContainer.performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(MascotaPerfilActivity.class.getName(), i.getComponent().getClassName());
		// The add cell opens the profile form with no extras at all, which is how the form knows
		// it is creating a new pet.
		assertNull(i.getExtras());
	}

	@Test
	public void borraMascotaTrasConfirmar() throws Exception {
		MascotasActivity a = abrir(new Intent());
		// "no" keeps it
		celda(a, 0).ivDelete.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.tvTexto)).getText().toString().endsWith(" Toby"));
		d.findViewById(R.id.bvNo).performClick();
		assertEquals(2, Escenario.llamar("getAllMascotaByUsuario", new JSONObject()).getJSONArray("ok").length());

		celda(a, 0).ivDelete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bvSi).performClick();
		// After confirming, the screen restarts itself; the test waits for that intent and builds
		// the new list from it, which should now hold only Luna.
		Escenario.esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
		MascotasActivity b = abrir(shadowOf(a).getNextStartedActivity());
		assertEquals(2, b.rvMascotas.getAdapter().getItemCount());
		assertEquals("Luna", celda(b, 0).tvNombre.getText().toString());
	}

	@Test
	public void errorDelServidorEnToast() throws Exception {
		// Escenario.preparar returns the application, which is used here to store a wrong password
		// before the activity runs, so the server call made with the stored credentials is
		// refused.
		DataStore.saveData(DSEnum.U_password, "otra", Escenario.preparar());
		MascotasActivity a = Robolectric.buildActivity(MascotasActivity.class).setup().get();
		Escenario.esperar(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Usuario no autenticado", ShadowToast.getTextOfLatestToast());
		// On error the adapter is never set, so no cells exist.
		assertNull(a.rvMascotas.getAdapter());
	}

	/** A cell that showed a pet's photo, bound again to a pet whose photo file is missing, shows no photo. */
	@Test
	public void celdaRecicladaSinFoto() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File f = MascotaPerfilActivityTest.foto(20, 20, 1);
		// Rex becomes the third pet, so it sits at position 2; its photo is uploaded as base64 and
		// the server's file name is read from the reply.
		JSONObject rex = Escenario.mascota("Rex").put("fecha_nacimiento", "01/02/2020").put("foto", Utils.encodeTobase64(f));
		String foto = Escenario.llamar("editMascota", rex).getJSONObject("ok").getString("foto");
		// A local file under the server name lets Rex's cell load an image; Toby has no such file.
		Utils.saveImageToSD(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), app, foto);
		MascotasActivity a = abrir(new Intent());
		MascotaGridAdapter.MyViewHolder h = celda(a, 2);
		Escenario.esperar(() -> h.ivFoto.getDrawable() != null);
		((MascotaGridAdapter) a.rvMascotas.getAdapter()).onBindViewHolder(h, 0);
		assertEquals("Toby", h.tvNombre.getText().toString());
		assertNull(h.ivFoto.getDrawable());
	}

	/** The list overload of the web service hands the parsed list to its listener. */
	@Test
	public void listaPorElServicioDeListas() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Mascota> recibidas = new ArrayList<>();
		// The service is built from a request queue and header helper for the application, as the
		// screens do; the list overload parses ok into Mascota objects for the listener.
		new WSConnectionImpl<Mascota>(app, new RequestHelper(UtilsRequest.provideRequestQueue(app)), HeaderHelper.newInstance(app))
				.webservice(new OnRequestDataListListener<Mascota>() {
					@Override
					public void onResponse(List<Mascota> l) {
						recibidas.addAll(l);
					}

					@Override
					public void onError(BackendError error, String msg) {
					}
				}, "getAllMascotaByUsuario", Mascota.class, new JSONObject());
		Escenario.esperar(() -> !recibidas.isEmpty());
		// Index 1 is Luna because the pets come back in creation order: Toby, then Luna.
		assertEquals("Luna", recibidas.get(1).getNombre());
	}
}
