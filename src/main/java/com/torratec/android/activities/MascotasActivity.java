/*
 * Lists the user's pets in a two-column grid and lets one be deleted. onCreate shows any
 * "notificacion" extra in a modal, then getMascotasWS fetches the list from
 * "getAllMascotaByUsuario". That method appends a Mascota(0) as the last cell and installs a
 * MascotaGridAdapter. The public pintarModalEliminarMascota asks for confirmation, and its yes
 * button calls deleteMascotaWS. That posts the id to "deleteMascota" and, on success, relaunches
 * this activity so the list reloads.
 */
package com.torratec.android.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.adapters.MascotaGridAdapter;
import com.torratec.android.data.Mascota;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.views.BotonView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MascotasActivity extends Navigation {
	
	/**
	 * Shown only while a delete request runs.
	 */
	ProgressDialog progressDialog;
	/**
	 * Kept in a field so the dialog's button listeners can dismiss it.
	 */
	Dialog dialog;
	
	RecyclerView rvMascotas;
	/**
	 * A new adapter is built on each successful load.
	 */
	private MascotaGridAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_mascotas);    
	    actionBar.setTitle(R.string.menu_mascotas);
	    
	    Bundle bundle = getIntent().getExtras();
	    if(bundle!=null){
	    	String notificacion = bundle.getString("notificacion");
	    	if(notificacion!=null && !notificacion.equals("")){
	    		ToastMessages.pintarModalMensaje(this, notificacion);
			}
		}
	    
	    rvMascotas = findViewById(R.id.rvMascotas);
	    
	    // Get mascotas
	    getMascotasWS();	    
	}
	
	/**
	 * Obtiene todas las mascotas de un usuario
	 */
	public void getMascotasWS(){
		try {
			// The request body carries no fields.
			JSONObject jsonObject = new JSONObject();			
			
			WSConnectionImpl<JSONArray> wsc = new WSConnectionImpl<>(context,
					new RequestHelper(UtilsRequest.provideRequestQueue(context)),
					HeaderHelper.newInstance(context));

			wsc.webservice(new OnRequestDataListener<JSONArray>() {

				@Override
				public void onResponse(JSONArray entity) {
					try {
						Type listType = new TypeToken < List < Mascota >> () {}.getType();	
						
						Gson gson = new Gson();						
						// Gson needs the TypeToken to build Mascota elements. One Mascota(0) is
						// then appended, so 3 pets give 4 cells and an empty list gives 1.
						ArrayList<Mascota> mascotas = gson.fromJson(entity.toString(), listType);
						
						// Boton añadir mascota
						mascotas.add(mascotas.size(), new Mascota(0));
						
						// Recycler adapter
						adapter = new MascotaGridAdapter(context, mascotas);
						
						// Two cells per row.
						RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
						rvMascotas.setLayoutManager(mLayoutManager);
						rvMascotas.setItemAnimator(new DefaultItemAnimator());
						rvMascotas.setAdapter(adapter);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(BackendError error, String message) {
					error.toString();
					// The backend's message is shown as is.
					ToastMessages.showToastMessage(context, message);
				}
			}, "getAllMascotaByUsuario", JSONArray.class, jsonObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Custom dialog eliminar mascota
	 */
	public void pintarModalEliminarMascota(final Mascota mascota) {
		// A full-screen light theme with no title and a background color from resources.
		dialog = new Dialog(this, android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
		dialog.setContentView(R.layout.custom_dialog_eliminar_mascota);
		dialog.setCancelable(true);
		
		TextView tvEnhorabuena = dialog.findViewById(R.id.tvEnhorabuena);
		tvEnhorabuena.setText(R.string.tv_ohhh);
		
		TextView tvTexto = dialog.findViewById(R.id.tvTexto);
		// The message is the resource text, a space and the pet's name.
		tvTexto.setText(getString(R.string.tv_modal_eliminar_mascota) + " " + mascota.getNombre());
		
		BotonView bvSi = dialog.findViewById(R.id.bvSi);
		BotonView bvNo = dialog.findViewById(R.id.bvNo);	
		
		// Acciones
		bvSi.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The delete request starts before the confirmation dialog closes.
				deleteMascotaWS(mascota);
				dialog.dismiss();
			}
		});
		
		bvNo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Elimina una mascota de un usuario
	 * @param mascota objeto de tipo mascota
	 */
	public void deleteMascotaWS(final Mascota mascota){
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the pet's id is sent.
			jsonObject.put("id", mascota.getId());
			
			progressDialog = ProgressDialog.show(context, "", getString(R.string.procesando), true, false);
			
			if (!context.isFinishing()) {
				progressDialog.show();
			}
			
			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<>(context,
					new RequestHelper(UtilsRequest.provideRequestQueue(context)),
					HeaderHelper.newInstance(context));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject entity) {
					try {						
						// On success this activity is relaunched with its own intent, less the
						// notification already shown. With CLEAR_TOP the current instance is
						// replaced, and onCreate reloads the list.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						getIntent().removeExtra("notificacion");
						startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));				
					} catch (Exception e) {
						e.printStackTrace();
						ToastMessages.showToastMessage(context, R.string.error_conexion_servidor);
					}
				}

				@Override
				public void onError(BackendError error, String message) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// The backend's message is shown, not a generic text.
					ToastMessages.showToastMessage(context, message);
				}
			}, "deleteMascota", JSONObject.class, jsonObject);
			
		} catch (Exception e) {
			// A failure while building the request is only logged.
			e.printStackTrace();
		}
	}
}
