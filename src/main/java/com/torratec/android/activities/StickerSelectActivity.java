/*
 * Shows the store items in a grid, one tab per category, and lets the user spend their huesitos
 * balance on an item or return a chosen item to the screen that opened this one. onCreate builds
 * the views and calls getObjTiendasWS. Its response fills the categorias, objtiendas and
 * usuario_objtiendas lists, the balance and the adapter, and only then adds the tabs. Buying goes
 * from comprarItemDialog to editUsuarioObjtiendaWS, which updates the balance and the objtiendas
 * entries shown in the grid. Both requests share the pd2 progress dialog field.
 */
package com.torratec.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.adapters.ObjTiendaAdapter;
import com.torratec.android.data.Categoria;
import com.torratec.android.data.Objtienda;
import com.torratec.android.data.UsuarioObjtienda;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StickerSelectActivity extends Navigation {

	/**
	 * These lists are filled only by the getObjTiendasWS response and are null until then.
	 */
	ArrayList<UsuarioObjtienda> usuario_objtiendas;
	ArrayList<Objtienda> objtiendas;
	ArrayList<Categoria> categorias;

	/**
	 * Built in the catalogue response. The tab listener can only fire once tabs exist, and tabs
	 * are added after this adapter is set.
	 */
	ObjTiendaAdapter adapter;
	public TabLayout allTabs;
	
	RecyclerView rvStickers;
	TextView tvHuesitos;
	
	private ProgressDialog pd2;
	/**
	 * Overwritten from the response's huesitos field by each successful request, and 0 until the
	 * first one.
	 */
	public int huesitos = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addViewMenu(R.layout.activity_stickers);

		actionBar.setTitle(R.string.menu_huesitos);
		actionBar.setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		rvStickers = findViewById(R.id.rvStickers);
		tvHuesitos = findViewById(R.id.tvHuesitos);
		
		// This three-column grid is used only until the catalogue arrives; the response swaps in a
		// two-column manager.
		GridLayoutManager glm = new GridLayoutManager(this, 3);
		rvStickers.setLayoutManager(glm);

		actionBar.setElevation(0);
		allTabs = findViewById(R.id.tabs);
		allTabs.setVisibility(View.VISIBLE);
		allTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

		allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Each tab carries its Categoria as the tag, so the selected tab's id is handed to
				// the adapter filter as text; for example, id 7 becomes "7".
				Categoria c = (Categoria) tab.getTag();
				adapter.getFilter().filter("" + c.getId());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

		});

		getObjTiendasWS();
	}

	@SuppressWarnings("unchecked")
	public void getObjTiendasWS() {
		try {
			JSONObject jsonObject = new JSONObject();

			// ProgressDialog.show already displays the dialog. It is not cancelable, so the user
			// waits until onResponse or onError dismisses it.
			pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing())
				pd2.show();

			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<JSONObject>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject entity) {
					// The dialog is dismissed before parsing, so a parse failure still clears it.
					if(pd2 !=null) pd2.dismiss();

					try {
						// Gson needs a TypeToken to keep the element type of a generic List at
						// runtime; each of the three arrays is parsed the same way.
						Type listType = new TypeToken<List<Categoria>>() {}.getType();
						categorias = new Gson().fromJson(entity.getJSONArray("categorias").toString(), listType);

						listType = new TypeToken<List<Objtienda>>() {}.getType();
						objtiendas = new Gson().fromJson(entity.getJSONArray("objtiendas").toString(), listType);

						listType = new TypeToken<List<UsuarioObjtienda>>() {}.getType();
						usuario_objtiendas = new Gson().fromJson(entity.getJSONArray("usuario_objtiendas").toString(), listType);
						
						// A missing key makes getJSONArray or getInt throw JSONException, which
						// lands in the catch below with the connection-error toast.
						huesitos = entity.getInt("huesitos");
						tvHuesitos.setText(""+huesitos);

						adapter = new ObjTiendaAdapter(StickerSelectActivity.this, objtiendas);
						// An empty categorias list makes get(0) throw and lands in the catch, so
						// no adapter or tabs appear.
						adapter.getFilter().filter("" + categorias.get(0).getId());
						RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
						rvStickers.setLayoutManager(mLayoutManager);
						rvStickers.setItemAnimator(new DefaultItemAnimator());
						rvStickers.setAdapter(adapter);

						// Tabs are added after setAdapter because the first tab added to an empty
						// TabLayout becomes selected and fires onTabSelected, which filters the
						// adapter. Adding tabs earlier would reach a null adapter.
						for (Categoria c : categorias) {
							allTabs.addTab(allTabs.newTab().setText(c.getNombre()).setTag(c));
						}

					}
					catch (Exception e) {
						e.printStackTrace();
						ToastMessages.showToastMessage(activity, R.string.error_conexion_servidor);
					}

				}

				@Override
				public void onError(BackendError error, String message) {
					error.toString();
					if(pd2 !=null) pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "getAllObjtienda", org.json.JSONObject.class, jsonObject);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			result = true;
		}
		else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Returns the chosen item to the caller as the "objtienda" extra with RESULT_OK and closes
	 * this screen.
	 */
	public void onStickerSelected(Objtienda objtienda) {
		Intent intent = new Intent();
		intent.putExtra("objtienda", objtienda);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	/**
	 * Asks for confirmation before spending, and the message shows the item's huesitos price.
	 * Posting to the UI thread lets callers on other threads open the dialog, and the isFinishing
	 * check avoids showing a dialog on a closing window. Only "Si" leads to
	 * editUsuarioObjtiendaWS.
	 */
	public void comprarItemDialog(final Objtienda objtienda) {
		if(!isFinishing()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
					confirmDialog.setTitle("Comprar Item");
					confirmDialog.setMessage("¿Quieres canjear este item por "+objtienda.getHuesitos()+" huesitos?");
					confirmDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							editUsuarioObjtiendaWS(objtienda);
						}
					});
					confirmDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirmDialog.setCancelable(true);
					confirmDialog.show();
				}
			});
		}
	}
	
	@SuppressWarnings("unchecked")
	public void editUsuarioObjtiendaWS(final Objtienda objtienda) {
		try {
			JSONObject jsonObject = new JSONObject();

			// Only the item id is sent; the new balance comes back in the response.
			jsonObject.put("idobjtienda", objtienda.getId());
			
			pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing())
				pd2.show();

			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<JSONObject>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject entity) {
					try {
						if (pd2 != null)
							pd2.dismiss();
						// The balance shown is the one returned by the server, not a local
						// subtraction of the item's price.
						huesitos = entity.getInt("huesitos");
						tvHuesitos.setText(""+huesitos);
						for(Objtienda obj:objtiendas){
							// Ids are compared by intValue because == on two Integer objects
							// compares references. Two boxed 500s can be distinct objects, so ==
							// would be false, while intValue gives 500 == 500. The loop stops at
							// the first match.
							if(obj.getId().intValue() == objtienda.getId().intValue()){
								obj.setComprado(1);
								break;
							}
						}
						// Redraws the grid so the comprado flag set above can show.
						adapter.notifyDataSetChanged();
						ToastMessages.showToastMessage(activity, "Item comprado correctamente. ¡Ya puedes usarlo!");
						Utils.showParticles(activity, rvStickers, 10);
					}
					catch (Exception e) {
						e.printStackTrace();
						ToastMessages.showToastMessage(activity, R.string.error_conexion_servidor);
					}

				}

				@Override
				public void onError(BackendError error, String message) {
					if (pd2 != null)
						pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "editUsuarioObjtienda", org.json.JSONObject.class, jsonObject);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
