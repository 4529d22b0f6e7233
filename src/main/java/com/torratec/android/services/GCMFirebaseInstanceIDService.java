/*
 * Registers the device's Firebase messaging token with the backend whenever the token is
 * refreshed, but only once a user id is stored. onTokenRefresh reads the new token and passes it
 * to notificationRegister. That method checks that the stored user id is positive, saves the token
 * locally, then posts a JSON body to the "registrarDispositivo" web service. A successful reply
 * stores today's date as the last registration check; errors are not acted on.
 */
package com.torratec.android.services;

import android.content.Context;
import android.util.Log;

import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Locale;

import org.json.JSONObject;

public class GCMFirebaseInstanceIDService extends FirebaseInstanceIdService {

	private static final String LOGTAG = "TORRATEC";

	@Override
	public void onTokenRefresh() {
		final Context context = getApplicationContext();

		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d(LOGTAG, "Token actualizado");

		if (DataStore.existsData(DSEnum.U_id, context)) 
			notificationRegister(refreshedToken, context);
		
		
	}
	
	private void notificationRegister(final String identifier, final Context context) {

		// The user id is stored as a string: "42" leads to registration, while "0" skips it.
		if (context != null && DataStore.existsData(DSEnum.U_id, context)&& Integer.parseInt(DataStore.getDataString(DSEnum.U_id, context)) > 0) {

			try {

				JSONObject jsonObject = new JSONObject();
				// The token is saved before the request, so it is kept locally even if the request
				// fails.
				DataStore.saveData(DSEnum.N_deviceid, identifier, context);
				jsonObject.put("idusuario", Integer.parseInt(DataStore.getDataString(DSEnum.U_id, context)));
				jsonObject.put("deviceid", identifier);
				jsonObject.put("sistema", "android");
				// The language is the default locale's language code, for example "es".
				jsonObject.put("idioma", (Locale.getDefault().getLanguage()));
				jsonObject.put("version", "1.0");

				WSConnectionImpl wsc = new WSConnectionImpl(context, new RequestHelper(UtilsRequest.provideRequestQueue(context)), HeaderHelper.newInstance(context));

				wsc.webservice(new OnRequestDataListener<JSONObject>() {
					@Override
					public void onResponse(JSONObject entity) {
						try {
							// The date is saved in yyyy-MM-dd form as the time of the last
							// successful registration.
							DataStore.saveData(DSEnum.fechaUltCompRegistroNotif, Utils.getFechaActual("yyyy-MM-dd"), context);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(BackendError error, String descripcion) {
						// The error's string is built and dropped, so a failed registration is not
						// retried here.
						error.toString();

					}

				}, "registrarDispositivo", JSONObject.class, jsonObject);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
