/*
 * Dashboard for one pet, received as the "mascota" extra. Tiles open feature screens with that
 * pet, one opens the courses URL externally, and the edit icon opens the profile. getMascotaWS
 * then refreshes the pet from "getMascotaById" and calls pintarDatos. pintarDatos shows the name
 * and points, then shows the photo, first from a local file and then from a background download
 * saved over that file. Back returns to MascotasActivity.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torratec.android.R;
import com.torratec.android.data.Mascota;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.Boton2View;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

public class MascotaDashboardActivity extends Navigation {
	Boton2View b2vHuesitos;
	Boton2View b2vAdiestramiento;
	Boton2View b2vConsejos;
	Boton2View b2vComparte;
	Boton2View b2vCursos;
	Boton2View b2vLogros;
	Boton2View b2vRanking;
	Boton2View b2vContacto;
	
	ImageView ivFoto;
	ImageView ivEditar;
	
	TextView tvNombre;
	TextView tvNivel;
	
	private ProgressDialog pd2;
	
	/**
	 * Starts as the extra and is replaced by the server copy. Click listeners read this field when
	 * tapped, so after the refresh they pass the refreshed object.
	 */
	Mascota mascota = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_mascota_dashboard);
		actionBar.setTitle(R.string.menu_dashboard);
		
		tvNombre = findViewById(R.id.tvNombre);
		tvNivel = findViewById(R.id.tvNivel);
		ivFoto = findViewById(R.id.ivFoto);
		ivEditar = findViewById(R.id.ivEditar);
		
		b2vHuesitos = findViewById(R.id.b2vHuesitos);
		b2vAdiestramiento = findViewById(R.id.b2vAdiestramiento);
		b2vConsejos = findViewById(R.id.b2vConsejos);
		b2vComparte = findViewById(R.id.b2vComparte);
		b2vCursos = findViewById(R.id.b2vCursos);
		b2vLogros = findViewById(R.id.b2vLogros);
		b2vRanking = findViewById(R.id.b2vRanking);
		b2vContacto = findViewById(R.id.b2vContacto);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			mascota = (Mascota) bundle.get("mascota");
		}
		
		b2vHuesitos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, StickerSelectActivity.class);
				i.putExtra("mascota", mascota);
				// Every tile uses request code 1, so results cannot be told apart by code.
				startActivityForResult(i, 1);
			}
		});
		
		b2vAdiestramiento.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, AdiestramientoActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		b2vConsejos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, ConsejosActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		b2vComparte.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, ComparteActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		b2vCursos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// An ACTION_VIEW intent with this URI lets whichever app handles it, usually a
				// browser, open the courses page.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils._URL_CURSOS));
				startActivity(browserIntent);
			}
		});
		
		b2vLogros.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, LogrosActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		b2vRanking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, RankingActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		b2vContacto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, ContactoActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		ivEditar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, MascotaPerfilActivity.class);
				i.putExtra("mascota", mascota);
				startActivityForResult(i, 1);
			}
		});
		
		getMascotaWS();
	}
	
	public void getMascotaWS(){
		try{
			JSONObject jsonObject = new JSONObject();
			// The id is read before the progress dialog is created. If no pet was passed, the
			// resulting exception goes to the outer catch and no dialog or request occurs.
			jsonObject.put("id", mascota.getId());
			
			this.pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing()) {
				pd2.show();
			}
			
			@SuppressWarnings({ "rawtypes", "unchecked" })
			WSConnectionImpl wsc = new WSConnectionImpl(activity, 
					new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject entity) {
					try{
						if(pd2!=null) pd2.dismiss();
						
						Gson gson = new Gson();
						// The whole Mascota is replaced by the parsed response, not merged field
						// by field.
						mascota = gson.fromJson(entity.toString(), Mascota.class);
						
						pintarDatos();
					}catch(Exception e){
						e.printStackTrace();
						ToastMessages.showToastMessage(activity, R.string.error_conexion_servidor);
					}
				}

				public void onError(BackendError error, String message) {
					if(pd2!=null) pd2.dismiss();
					// Unlike the other screens, failures show a fixed connection-error string
					// instead of the backend message.
					ToastMessages.showToastMessage(activity, R.string.error_conexion_servidor);
				}
			}, "getMascotaById", JSONObject.class, jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void pintarDatos(){
		tvNombre.setText(mascota.getNombre());
		// Concatenating with an empty string yields a String, so the CharSequence overload of
		// setText is used.
		tvNivel.setText(""+mascota.getPuntos());
		
		// Colocamos la foto
		if(Utils.existsFile(activity, mascota.getFoto())){
			// Memory and disk caching are disabled so Glide rereads the file; after the download
			// overwrites it, the new image appears instead of a cached old one.
			Glide.with(activity).load(new File(Utils.getPathFotos(activity) + mascota.getFoto())).thumbnail(0.5f)
				.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(ivFoto);
		}
		
		// The bitmap is fetched on a separate thread. The view update is posted back with
		// runOnUiThread because views may only be touched on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = Utils.getByUrl(Utils._URL_FOTO_MASCOTA + mascota.getFoto());
				
				// A null bitmap leaves the saved file and the displayed photo unchanged.
				if(bitmap!=null){
					Utils.saveImageToSD(bitmap, activity, mascota.getFoto());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The download can finish after the user has left, so Glide is only
							// called while the activity is still alive.
							if(!activity.isFinishing()){
								Glide.with(activity).load(new File(Utils.getPathFotos(activity) + mascota.getFoto())).thumbnail(0.5f)
								.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
								.into(ivFoto);
							}
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen. CLEAR_TOP then clears anything above an
		// existing MascotasActivity, and NO_HISTORY keeps the new instance off the back stack once
		// it is left.
		super.onBackPressed();
		
		Intent i = new Intent(activity, MascotasActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
}
