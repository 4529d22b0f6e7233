/*
 * Loads every advice group from getAllConsejogrupo and shows them in a one-column RecyclerView. A
 * progress dialog covers the request. The list and its adapter are built only when the response
 * arrives. On failure, a toast shows the backend message.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torratec.android.R;
import com.torratec.android.adapters.ConsejogrupoRecyclerAdapter;
import com.torratec.android.data.Consejogrupo;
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

public class ConsejosActivity extends Navigation {

	RecyclerView rvConsejos;
	List<Consejogrupo> consejogrupos;
	ConsejogrupoRecyclerAdapter adapter;

	private ProgressDialog pd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewMenu(R.layout.activity_consejos);
		actionBar.setTitle(R.string.menu_consejos);

		rvConsejos = findViewById(R.id.rvConsejos);

		getConsejogruposWS();
	}

	@SuppressWarnings("unchecked")
	public void getConsejogruposWS() {
		try {
			// ProgressDialog.show already displays the dialog. It is closed in whichever callback
			// runs.
			pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);
			if (!activity.isFinishing())
				pd2.show();

			WSConnectionImpl<JSONArray> wsc = new WSConnectionImpl<JSONArray>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

			wsc.webservice(new OnRequestDataListener<JSONArray>() {
				@Override
				public void onResponse(JSONArray entity) {
					if (pd2 != null) pd2.dismiss();

					// Gson needs the TypeToken to produce a List<Consejogrupo> rather than a list
					// of generic maps.
					consejogrupos = new Gson().fromJson(entity.toString(), new TypeToken<List<Consejogrupo>>() {}.getType());
					adapter = new ConsejogrupoRecyclerAdapter(ConsejosActivity.this, consejogrupos);

					// A grid with a span of 1 lays the groups out as a plain vertical list. The
					// layout manager is set here because the view has no adapter until now.
					rvConsejos.setLayoutManager(new GridLayoutManager(activity, 1));
					rvConsejos.setItemAnimator(new DefaultItemAnimator());
					rvConsejos.setAdapter(adapter);
				}

				@Override
				public void onError(BackendError error, String message) {
					if (pd2 != null) pd2.dismiss();
					ToastMessages.showToastMessage(activity, message);
				}
			}, "getAllConsejogrupo", JSONArray.class, new JSONObject());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
