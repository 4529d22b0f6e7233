/*
 * Shows the achievements (medals) of a pet in a single-column list. onCreate reads the pet from
 * the intent extras, shows its name and calls getLogrosWS. That method posts the pet id to
 * "getLogros", parses the returned array with Gson into Medalla objects and binds them through
 * LogroRecyclerAdapter. The menu layout, actionBar and activity come from the Navigation base
 * class.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.adapters.LogroRecyclerAdapter;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Medalla;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogrosActivity extends Navigation {
	TextView tvMascota;
	
	private ProgressDialog pd2;
	
	/**
	 * mascota is the pet passed in by the caller. mascota_ver is the pet whose achievements are
	 * displayed, and it falls back to mascota when no "mascota_ver" extra is given.
	 */
	public Mascota mascota = null;
	private Mascota mascota_ver;
	
	RecyclerView rvLogros;
	List<Medalla> medallas;
	LogroRecyclerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_logros);
		actionBar.setTitle(R.string.menu_logros);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			mascota = (Mascota) bundle.get("mascota");
			
			if(bundle.containsKey("mascota_ver"))
				mascota_ver = (Mascota) bundle.get("mascota_ver");
			else mascota_ver = mascota;
		}
		
		tvMascota = findViewById(R.id.tvMascota);
		rvLogros = findViewById(R.id.rvLogros);
		
		// The header shows the name of the displayed pet, which may differ from mascota.
		tvMascota.setText(mascota_ver.getNombre());
		
		getLogrosWS();
	}
	
	public void getLogrosWS(){
		try{
			this.pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing()) {
				pd2.show();
			}
			
			JSONObject jsonObject = new JSONObject();
			// The request uses mascota_ver, so viewing another pet's achievements fetches that
			// pet's medals.
			jsonObject.put("idmascota", mascota_ver.getId());

			@SuppressWarnings({ "rawtypes", "unchecked" })
			WSConnectionImpl wsc = new WSConnectionImpl(activity, 
					new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			// This operation answers with a JSON array, so the listener and the response class are
			// JSONArray rather than JSONObject.
			wsc.webservice(new OnRequestDataListener<JSONArray>() {
				@Override
				public void onResponse(JSONArray entity) {
					if(pd2!=null) pd2.dismiss();
					
					try{
						// Parseamos con GSON
						Type listType = new TypeToken<List<Medalla>>() {}.getType();
						// The TypeToken preserves List<Medalla> at runtime so Gson builds Medalla
						// instances. An empty array gives an empty list and an empty RecyclerView.
						medallas = new Gson().fromJson(entity.toString(), listType);
						
						adapter = new LogroRecyclerAdapter(LogrosActivity.this, medallas);

						// A GridLayoutManager with a span count of 1 lays the medals out one per
						// row.
						RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
						rvLogros.setLayoutManager(mLayoutManager);
						rvLogros.setItemAnimator(new DefaultItemAnimator());
						rvLogros.setAdapter(adapter);
					}catch(Exception e){
						e.printStackTrace();
					}	
				}

				// On failure the progress dialog is closed and the backend's message is shown. The
				// list stays without an adapter.
				public void onError(BackendError error, String message) {
					error.toString();
					if(pd2!=null) pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "getLogros", JSONArray.class, jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
