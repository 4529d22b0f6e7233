/*
 * Shows one pet's training content in two tabs, exercises and offers, and lets the user buy locked
 * items. onCreate wires a two-page pager to the tab strip and then calls getDatosWS. getDatosWS
 * makes two backend calls in a chain, one after the other, and stores each answer in a public
 * list. When a fragment's view already exists, it repaints that fragment. comprar first runs
 * Pasarela.comprar, then records the purchase with registrarCompra, and on success calls
 * getDatosWS again.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torratec.android.R;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Oferta;
import com.torratec.android.fragments.EjerciciosFragment;
import com.torratec.android.fragments.OfertasFragment;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import billing.Pasarela;

/**
 * Training screen of one pet: a tab of exercises and a tab of offers, both loaded from the backend.
 * Locked items are bought through the billing service and then recorded with registrarCompra.
 */
public class AdiestramientoActivity extends Navigation {

	/**
	 * Taken from mascotaG in onCreate. It must be set before getDatosWS runs, because both
	 * requests read its id. ejercicios and ofertas stay null until their own response arrives.
	 */
	public Mascota mascota = null;
	public List<Ejercicio> ejercicios;
	public List<Oferta> ofertas;

	ViewPager vpAdiestramiento;
	/**
	 * Created up front so the adapter has something to return. onAttachFragment swaps these for
	 * the instances the FragmentManager restores after a recreation.
	 */
	EjerciciosFragment ejerciciosFragment = new EjerciciosFragment();
	OfertasFragment ofertasFragment = new OfertasFragment();

	private ProgressDialog pd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_adiestramiento);
		actionBar.setTitle(R.string.menu_adiestramiento);

		mascota = mascotaG;

		vpAdiestramiento = findViewById(R.id.vpAdiestramiento);
		vpAdiestramiento.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Page 0 is always the exercises tab and page 1 the offers tab. getPageTitle below
				// uses the same split.
				return position == 0 ? ejerciciosFragment : ofertasFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(position == 0 ? R.string.tab_ejercicios : R.string.tab_ofertas);
			}
		});
		allTabs.setVisibility(View.VISIBLE);
		// The tabs take their labels from getPageTitle, so the strip must be wired after the
		// adapter is set.
		allTabs.setupWithViewPager(vpAdiestramiento);

		getDatosWS();
	}

	/** After a recreation the pager's FragmentManager restores its own tabs: those are the ones to paint. */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Without this swap, the fields would keep the unattached fragments built in the field
		// initialisers. Their getView is null, so pintarDatos would never be called after a
		// rotation.
		if (fragment instanceof EjerciciosFragment) ejerciciosFragment = (EjerciciosFragment) fragment;
		if (fragment instanceof OfertasFragment) ofertasFragment = (OfertasFragment) fragment;
	}

	/**
	 * Loads the exercises and then the offers of the pet, and redraws each tab that has its view.
	 */
	@SuppressWarnings("unchecked")
	public void getDatosWS() {
		try {
			final JSONObject jsonObject = new JSONObject();
			// The same body is sent to both endpoints, so each receives only idmascota.
			jsonObject.put("idmascota", mascota.getId());

			// ProgressDialog.show already displays the dialog. It is dismissed only in the second
			// callback or in an error callback, so it stays up across both requests.
			pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing())
				pd2.show();

			final WSConnectionImpl<JSONArray> wsc = new WSConnectionImpl<JSONArray>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONArray>() {
				@Override
				public void onResponse(JSONArray entity) {
					// The TypeToken keeps the List<Ejercicio> element type that Gson needs to
					// build typed items.
					ejercicios = new Gson().fromJson(entity.toString(), new TypeToken<List<Ejercicio>>() {}.getType());
					// A tab whose view does not exist yet is skipped here.
					if (ejerciciosFragment.getView() != null) ejerciciosFragment.pintarDatos();

					// Offers are requested only after exercises succeed. If the exercise request
					// fails, the chain stops there and ofertas keeps its previous value.
					wsc.webservice(new OnRequestDataListener<JSONArray>() {
						@Override
						public void onResponse(JSONArray entity) {
							if (pd2 != null) pd2.dismiss();
							ofertas = new Gson().fromJson(entity.toString(), new TypeToken<List<Oferta>>() {}.getType());
							if (ofertasFragment.getView() != null) ofertasFragment.pintarDatos();
						}

						@Override
						public void onError(BackendError error, String message) {
							if (pd2 != null) pd2.dismiss();
							ToastMessages.showToastMessage(activity, message);
						}
					}, "getAllOfertaByMascota", JSONArray.class, jsonObject);
				}

				@Override
				public void onError(BackendError error, String message) {
					if (pd2 != null) pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "getAllEjercicioByMascota", JSONArray.class, jsonObject);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void comprarEjercicio(Ejercicio ejercicio) {
		// campo is the key under which the id is sent, so the same comprar call serves both
		// exercises and offers.
		comprar(ejercicio.getAndroidid(), "idejercicio", ejercicio.getId());
	}

	public void comprarOferta(Oferta oferta) {
		comprar(oferta.getAndroidid(), "idoferta", oferta.getId());
	}

	/**
	 * Pays the product through the billing service; only a paid purchase is recorded for the pet,
	 * after which both lists are loaded again so the item shows as bought.
	 */
	@SuppressWarnings("unchecked")
	private void comprar(String androidid, String campo, Integer id) {
		// When Pasarela.comprar returns false, nothing is sent to registrarCompra and only a toast
		// is shown.
		if (!Pasarela.comprar(androidid)) {
			ToastMessages.showToastMessage(activity, R.string.toast_compra_no_completada);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("idmascota", mascota.getId());
			jsonObject.put(campo, id);

			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<JSONObject>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject entity) {
					// The reload opens a new progress dialog and replaces both lists.
					getDatosWS();
				}

				@Override
				public void onError(BackendError error, String message) {
					ToastMessages.showToastMessage(activity, message);
				}
			}, "registrarCompra", JSONObject.class, jsonObject);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
