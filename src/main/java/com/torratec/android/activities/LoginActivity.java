/*
 * Implements the login screen and the steps that follow a successful login. Tapping the login
 * button sends the email and an MD5 hash of the password to the "login" web service. On success it
 * stores the credentials, phone and id in DataStore, then calls getDatosMaestrosWS, which replaces
 * the local breed table. After that, redireccionar opens MascotasActivity. The screen also opens
 * registration and a password-recovery dialog that calls "recuperarPassword". All requests share
 * the pd2 field for their progress dialog, so each new request replaces the one the callbacks will
 * dismiss.
 */
package com.torratec.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.bd.RazaTable;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.data.Raza;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonView;
import com.torratec.android.views.EdittextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	BotonView bvLogin;
	BotonView bvRegistro;
	EdittextView etvEmail;
	EdittextView etvPassword;
	TextView tvRecuperar;
	private ProgressDialog pd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// A "notificacion" extra is shown in a modal only when it is present and non-empty;
		// launches without extras skip this.
		Bundle bundle = getIntent().getExtras();
		String notificacion = "";
		if(bundle!=null){
			notificacion = bundle.getString("notificacion");
			if(notificacion!=null && !notificacion.equals("")){
				ToastMessages.pintarModalMensaje(this, notificacion);
			}
		}
		
		bvLogin = findViewById(R.id.bvLogin);
		bvRegistro = findViewById(R.id.bvRegistro);
		etvEmail = findViewById(R.id.etvEmail);
		etvPassword = findViewById(R.id.etvPassword);
		tvRecuperar = findViewById(R.id.tvRecuperar);
		
		bvLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWS();
			}
		});
		
		bvRegistro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, RegistroActivity.class);
				startActivity(i);
			}
		});
		
		tvRecuperar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pintarModalRecuperarPassword();
			}
		});
	
	}
	
	private void pintarModalRecuperarPassword(){
		// A full-screen light-themed dialog whose window background is set to a transparent
		// colour, so the custom layout appears over the activity.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
		dialog.setContentView(R.layout.custom_dialog_recuperar_password);
		dialog.setCancelable(true);
		
		// This lookup goes through the dialog's own view tree, so it finds the dialog's email
		// field, not the activity's etvEmail that uses the same id.
		final EdittextView etvEmailRecuperar = dialog.findViewById(R.id.etvEmail);
		
		BotonView bvEnviar = dialog.findViewById(R.id.bvEnviar);
		
		
		bvEnviar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty address is rejected before Utils.checkEmail runs. On failure the dialog
				// stays open and a toast asks for a valid email.
				if(!etvEmailRecuperar.getText().equals("") && Utils.checkEmail(etvEmailRecuperar.getText())) {
					// The dialog is dismissed before the request starts, so the progress dialog
					// appears over the activity rather than the recovery dialog.
					dialog.dismiss();
					
					recuperarPasswordWS(etvEmailRecuperar.getText());
				}
				else
					ToastMessages.showToastMessage(LoginActivity.this, R.string.tv_email_error2);
			}
		});
		
		dialog.show();
	}
	
	private void recuperarPasswordWS(String email){
		// ProgressDialog.show already displays an indeterminate dialog that cannot be cancelled
		// (last argument false). The extra show() only runs while the activity is not finishing.
		this.pd2 = ProgressDialog.show(this, "", getString(R.string.procesando), true, false);
		if (!this.isFinishing()) {
			pd2.show();
		}
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", email);

			@SuppressWarnings({ "rawtypes", "unchecked" })
			WSConnectionImpl wsc = new WSConnectionImpl(this, 
					new RequestHelper(UtilsRequest.provideRequestQueue(this)), HeaderHelper.newInstance(this));

			// The arguments are the callback, the service operation name, the expected response
			// type and the request body. Success shows a confirmation modal, and failure shows the
			// backend's message as a toast.
			wsc.webservice(new OnRequestDataListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject entity) {
					if(pd2!=null) pd2.dismiss();
					
					try{
						ToastMessages.pintarModalMensaje(LoginActivity.this, getString(R.string.toast_recuperar_password_ok));
					}catch(Exception e){
						e.printStackTrace();
					}	
				}

				public void onError(BackendError error, String message) {
					if(pd2!=null) pd2.dismiss();
					ToastMessages.showToastMessage(LoginActivity.this, message);
					error.toString();
				}
			}, "recuperarPassword", JSONObject.class, jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void loginWS(){
		this.pd2 = ProgressDialog.show(this, "", getString(R.string.procesando), true, false);
		if (!this.isFinishing()) {
			pd2.show();
		}
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", etvEmail.getText());
			// Only the hash of the password is sent, never the typed text.
			jsonObject.put("password", Utils.md5(etvPassword.getText()));

			@SuppressWarnings({ "rawtypes", "unchecked" })
			WSConnectionImpl wsc = new WSConnectionImpl(this, 
					new RequestHelper(UtilsRequest.provideRequestQueue(this)), HeaderHelper.newInstance(this));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject entity) {
					if(pd2!=null) pd2.dismiss();
					
					try{
						// The email and hash are read again from the fields, so they match what
						// was sent. getString throws if "telefono" or "id" is missing; the catch
						// below then stops the chain before the breeds load and the redirect.
						DataStore.saveData(DSEnum.U_email, etvEmail.getText(), LoginActivity.this);
						DataStore.saveData(DSEnum.U_password, Utils.md5(etvPassword.getText()), LoginActivity.this);
						DataStore.saveData(DSEnum.U_telefono, entity.getString("telefono"), LoginActivity.this);
						DataStore.saveData(DSEnum.U_id, entity.getString("id"), LoginActivity.this);

						// This runs only after the credentials are saved, so the master-data
						// request and the later screens can rely on them.
						getDatosMaestrosWS();
					}catch(Exception e){
						e.printStackTrace();
					}	
				}

				public void onError(BackendError error, String message) {
					if(pd2!=null) pd2.dismiss();
					ToastMessages.showToastMessage(LoginActivity.this, message);
					error.toString();
				}
			}, "login", JSONObject.class, jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Carga las razas.
	 */
	public void getDatosMaestrosWS(){
		// The credentials are sent again. The reply must hold a "razas" array, which becomes the
		// local breed list.
		this.pd2 = ProgressDialog.show(this, "", getString(R.string.procesando), true, false);
		if (!this.isFinishing()) {
			pd2.show();
		}
		
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", etvEmail.getText());
			jsonObject.put("password", Utils.md5(etvPassword.getText()));

			@SuppressWarnings({ "rawtypes", "unchecked" })
			WSConnectionImpl wsc = new WSConnectionImpl(this, 
					new RequestHelper(UtilsRequest.provideRequestQueue(this)), HeaderHelper.newInstance(this));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject entity) {
					if(pd2!=null) pd2.dismiss();
					
					try{
						JSONArray razasjson = entity.getJSONArray("razas");
						Type listType = new TypeToken<List<Raza>>() {}.getType();
						// The TypeToken keeps the generic List<Raza> type at runtime so Gson can
						// build Raza objects instead of plain maps.
						ArrayList<Raza> razas = new Gson().fromJson(razasjson.toString(), listType);
						
						RazaTable razaTable = new RazaTable(LoginActivity.this);
						// Existing rows are deleted first so the table mirrors the server list. If
						// parsing fails above, this line is never reached and the old rows remain.
						razaTable.deleteAll();
						razaTable.insertAll(razas);
						
						redireccionar();
					}catch(Exception e){
						e.printStackTrace();
						ToastMessages.showToastMessage(LoginActivity.this, R.string.error_conexion_servidor);
					}	
				}

				public void onError(BackendError error, String message) {
					if(pd2!=null) pd2.dismiss();
					ToastMessages.showToastMessage(LoginActivity.this, message);
					error.toString();
				}
			}, "getDatosMaestros", JSONObject.class, jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void redireccionar(){
		/**
		 * Establecer el idioma.
		 */
		String idioma = Locale.getDefault().getLanguage();
		// A device language equal to Utils._IDIOMA_EN stays English; any other language, for
		// example French, maps to Utils._IDIOMA_ES.
		if (idioma.equals(Utils._IDIOMA_EN)) {
			idioma = Utils._IDIOMA_EN;
		} else {
			idioma = Utils._IDIOMA_ES;
		}
		
		// The language is saved only when none is stored yet, so an earlier choice is never
		// overwritten here.
		if(!DataStore.existsData(DSEnum.idioma, this)) {
			DataStore.saveData(DSEnum.idioma, idioma, this);
		}
		
		Intent i = new Intent(LoginActivity.this, MascotasActivity.class);
		startActivity(i);
		// Finishing removes the login screen from the back stack, so Back from MascotasActivity
		// does not return here.
		finish();
	}
}
