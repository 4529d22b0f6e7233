/*
 * Sends a free-text message to enviarContacto. The send button first refuses a message that is
 * empty or only spaces. While the request runs, a progress dialog is shown. On success, the field
 * is cleared and a modal confirms the send. On error, a toast shows the message and the text
 * stays.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.torratec.android.R;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.views.BotonView;
import com.torratec.android.views.EdittextView;

import org.json.JSONObject;

public class ContactoActivity extends Navigation {

	EdittextView etvMensaje;
	BotonView bvEnviar;

	private ProgressDialog pd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_contacto);
		actionBar.setTitle(R.string.menu_contacto);

		etvMensaje = findViewById(R.id.etvMensaje);
		bvEnviar = findViewById(R.id.bvEnviar);

		bvEnviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trim makes a message of only spaces count as empty, so nothing is sent.
				if (etvMensaje.getText().trim().equals("")) {
					ToastMessages.showToastMessage(activity, R.string.toast_mensaje_obligatorio);
				} else {
					enviarContactoWS();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void enviarContactoWS() {
		try {
			JSONObject jsonObject = new JSONObject();
			// The text is sent as typed, with no trimming, so any surrounding spaces reach the
			// server.
			jsonObject.put("mensaje", etvMensaje.getText());

			pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing())
				pd2.show();

			WSConnectionImpl<JSONObject> wsc = new WSConnectionImpl<JSONObject>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject entity) {
					if (pd2 != null) pd2.dismiss();
					// The field is cleared only after the server accepts the message. After an
					// error the text remains, so the user can try again.
					etvMensaje.setText("");
					ToastMessages.pintarModalMensaje(activity, getString(R.string.toast_contacto_enviado));
				}

				@Override
				public void onError(BackendError error, String message) {
					if (pd2 != null) pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "enviarContacto", JSONObject.class, jsonObject);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
