/*
 * Fetches the pet ranking from the "getRanking" service and lists it. The request body holds an
 * empty "telefonos" array. The JSON array in the reply is parsed with Gson into Mascota objects,
 * which a RankingRecyclerAdapter shows in a single column. A message dialog and a progress dialog
 * are shown while the download runs.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torratec.android.R;
import com.torratec.android.adapters.RankingRecyclerAdapter;
import com.torratec.android.data.Mascota;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingActivity extends Navigation {

    private RecyclerView rvRanking;
    private RankingRecyclerAdapter adapter;
    private ProgressDialog pd2;
    /**
     * Filled only when a response arrives; null until then.
     */
    ArrayList<Mascota> mascotas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addViewMenu(R.layout.activity_ranking);
        actionBar.setTitle(R.string.menu_ranking);

            rvRanking = findViewById(R.id.rvRanking);
            // The list stays out of nested scrolling with any enclosing scroll parent.
            rvRanking.setNestedScrollingEnabled(false);

            // The message is shown before the download starts, so it appears together with the
            // progress dialog.
            ToastMessages.pintarModalMensaje(this, getString(R.string.toast_ranking_trabajando));
            descargarRanking();
    }

    public void descargarRanking() {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONArray telefonos = new JSONArray();
            jsonObj.put("telefonos", telefonos);

            pd2 = ProgressDialog.show(context, "", getString(R.string.procesando), true, false);
            if (!context.isFinishing()) {
                pd2.show();
            }

            WSConnectionImpl wsc = new WSConnectionImpl<>(context, new RequestHelper(UtilsRequest.provideRequestQueue(context)), HeaderHelper.newInstance(context));
            wsc.webservice(new OnRequestDataListener<JSONArray>() {
                @Override public void onResponse(JSONArray entity) {
                    if (pd2 != null) {
                        pd2.dismiss();
                    }
                    try {
                        // A TypeToken subclass keeps the generic List<Mascota> type, which Gson
                        // needs to build Mascota elements rather than maps.
                        Type listType = new TypeToken<List<Mascota>>() {}.getType();
                        mascotas = (new Gson()).fromJson(entity.toString(), listType);
                        adapter = new RankingRecyclerAdapter(context, mascotas);
                        // A grid with a span count of 1 lays items out as a single vertical
                        // column.
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                        rvRanking.setLayoutManager(mLayoutManager);
                        rvRanking.setItemAnimator(new DefaultItemAnimator());
                        rvRanking.setAdapter(adapter);
                    } catch (Exception e) {
                        // If parsing or adapter setup fails, the error is only logged and the list
                        // stays empty.
                        e.printStackTrace();
                    }
                }
                @Override public void onError(BackendError error, String message) {
                    error.toString();
                    // On failure only the progress dialog closes; nothing is shown to the user.
                    if (pd2 != null) {
                        pd2.dismiss();
                    }
                }
            }, "getRanking", JSONArray.class, jsonObj);
        } catch (Exception e) {
            // A failure while building the request JSON is logged, and no request is made.
            e.printStackTrace();
        }
    }
}
