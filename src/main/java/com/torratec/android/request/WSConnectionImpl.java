/*
 * Sends POST requests to a backend action endpoint and turns the JSON reply into typed results for
 * a callback. Each webservice overload builds a BackendRequest with login headers, uses the params
 * JSON text as the body and queues it through RequestHelper. The reply must be a JSON object: when
 * "error" is missing or null, the value under "ok" is parsed; otherwise the error text is passed
 * on as UNK_001. Single-result overloads parse with getEntityFromResponse and list overloads with
 * parseRespuesta; only the JSONObject single-result overload checks connectivity first.
 */
package com.torratec.android.request;

import android.content.Context;

import com.torratec.android.R;
import com.torratec.android.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSConnectionImpl<T> {

    /**
     * Base address built once per instance through Utils.servidor; each call appends a slash and
     * the action name.
     */
    private String _URL_WS = Utils.servidor("https://intranet.backend.example/api");
    private RequestHelper mRequestHelper;
    private HeaderHelper mHeaderHelper;
    private Context mContext;

    public WSConnectionImpl(final Context context, RequestHelper requestHelper, HeaderHelper headerHelper){
        mRequestHelper = requestHelper;
        mHeaderHelper = headerHelper;
        mContext = context;
    }

    /**
     * Posts the array body and delivers a list; no connectivity check is made, so offline failures
     * arrive through the request's error path.
     */
    public void webservice(final OnRequestDataListListener<T> listener, final String action, final Class<T> clazz, JSONArray params) {

        String url = _URL_WS+"/"+action;
        BackendRequest request = new BackendRequest(mContext, CustomRequestMethod.POST, url, new OnRequestDataListener<String>() {
            @Override
            public void onResponse(String responseObtained) {
                try {
                    JSONObject objReceived = new JSONObject(responseObtained);
                    // isNull is true both for a missing key and for a JSON null. getString turns
                    // an object or array under ok into its JSON text, and a missing ok key throws,
                    // which reaches the listener as UNK_001 with the exception message.
                    if (objReceived.isNull("error")) {
                        listener.onResponse(parseRespuesta(action, objReceived.getString("ok"), clazz));
                    } else {
                        listener.onError(BackendError.UNK_001, objReceived.getString("error"));
                    }
                } catch (JSONException exc) {
                    listener.onError(BackendError.UNK_001, exc.getMessage());
                }
            }

            @Override
            public void onError(BackendError e, String msg) {
                listener.onError(e, msg);
            }
        }, true);

        // The body is the array's JSON text, sent with the default application/json content type.
        request.setBody(params.toString());
        mRequestHelper.addRequest(request);
    }

    public void webservice(final OnRequestDataListener<T> listener, final String action, final Class<T> clazz, JSONObject params) {
        // Without connectivity nothing is queued, and the listener gets UNK_001 with the
        // fallo_conectividad string instead.
        if(Utils.checkConectivity(mContext)) {
            String url = _URL_WS+"/"+action;
            BackendRequest request = new BackendRequest(mContext, CustomRequestMethod.POST, url, new OnRequestDataListener<String>() {
                @Override
                public void onResponse(String responseObtained) {
                    try {
                        JSONObject objReceived = new JSONObject(responseObtained);
                        if (objReceived.isNull("error"))
                            listener.onResponse(getEntityFromResponse(objReceived.getString("ok"), clazz));
                        else
                            listener.onError(BackendError.UNK_001, objReceived.getString("error"));
                    } catch (JSONException exc) {
                        listener.onError(BackendError.UNK_001, exc.getMessage());
                    }
                }

                @Override
                public void onError(BackendError e, String msg) {
                    listener.onError(e, msg);
                }
            }, true);

            request.setBody(params.toString());
            mRequestHelper.addRequest(request);
        } else {
            listener.onError(BackendError.UNK_001, mContext.getString(R.string.fallo_conectividad));
        }
    }

    /**
     * Same flow as the list overload that takes an array, but it yields one entity and, like that
     * overload, sends without a connectivity check.
     */
    public void webservice(final OnRequestDataListener<T> listener, final String action, final Class<T> clazz, JSONArray params) {
        String url = _URL_WS+"/"+action;
        BackendRequest request = new BackendRequest(mContext, CustomRequestMethod.POST, url, new OnRequestDataListener<String>() {
            @Override
            public void onResponse(String responseObtained) {
                try {
                    JSONObject objReceived = new JSONObject(responseObtained);
                    if (objReceived.isNull("error"))
                        listener.onResponse(getEntityFromResponse(objReceived.getString("ok"), clazz));
                    else
                        listener.onError(BackendError.UNK_001, objReceived.getString("error"));
                } catch (JSONException exc) {
                    listener.onError(BackendError.UNK_001, exc.getMessage());
                }
            }

            @Override
            public void onError(BackendError e, String msg) {
                listener.onError(e, msg);
            }
        }, true);

        request.setBody(params.toString());
        mRequestHelper.addRequest(request);
    }


    /**
     * List result from an object body; parseRespuesta decides whether ok holds one entity or an
     * array.
     */
    public void webservice(final OnRequestDataListListener<T> listener, final String action, final Class<T> clazz, JSONObject params) {
        String url = _URL_WS+"/"+action;
        BackendRequest request = new BackendRequest(mContext, CustomRequestMethod.POST, url, new OnRequestDataListener<String>() {
            @Override
            public void onResponse(String responseObtained) {
                try {
                    JSONObject objReceived = new JSONObject(responseObtained);
                    if (objReceived.isNull("error"))
                        listener.onResponse(parseRespuesta(action, objReceived.getString("ok"), clazz));
                    else
                        listener.onError(BackendError.UNK_001, objReceived.getString("error"));
                } catch (JSONException exc) {
                    listener.onError(BackendError.UNK_001, exc.getMessage());
                }
            }

            @Override
            public void onError(BackendError e, String msg) {
                listener.onError(e, msg);
            }
        }, true);

        request.setBody(params.toString());
        mRequestHelper.addRequest(request);
    }

    /**
     * JSONObject and JSONArray targets are parsed by org.json, String returns the text unchanged,
     * and any other class is mapped by Gson; with clazz String, an ok value of 42 arrives as the
     * text 42.
     */
    public T getEntityFromResponse(String value, Class<T> clazz) throws JSONException {
        T entidad;
        if(clazz.equals(JSONObject.class)) {
            JSONObject jsonObject = new JSONObject(value);
            entidad = (T)jsonObject;
        } else if(clazz.equals(JSONArray.class)) {
            JSONArray jsonArray = new JSONArray(value);
            entidad = (T)jsonArray;
        } else if(clazz.equals(String.class)) {
            entidad = (T)value;
        } else {
            Gson gson = new Gson();
            entidad = gson.fromJson(value, clazz);
        }
        return entidad;
    }

    /**
     * Requires respuesta to be a JSON array, otherwise JSONException is thrown. Each element is
     * re-serialized and mapped by Gson in order, and an empty array gives an empty list.
     */
    public List<T> getListEntityFromResponse(String respuesta, Class<T> clazz) throws JSONException {
        List<T> lista = new ArrayList<>();
        T entidad;
        JSONArray jsonArray = new JSONArray(respuesta);
        Gson gson;
        for(int i = 0; i < jsonArray.length();i++) {
            gson = new Gson();
            entidad = gson.fromJson(jsonArray.get(i).toString(), clazz);
            lista.add(entidad);
        }
        return lista;
    }

    /**
     * The five listed actions answer with a single entity, which is wrapped here in a one-element
     * list; any other action must answer with an array. For login, an ok value holding one object
     * yields a list of size 1.
     */
    public List<T> parseRespuesta(String action, String respuesta, Class<T> clazz) throws JSONException {
        ArrayList<String> actionsEntityResponse = new ArrayList<>(Arrays.asList("registrarDispositivo",
                "login", "editUsuario", "editCliente","editMascota"));
        List<T> lista = new ArrayList<>();
        if(actionsEntityResponse.contains(action)) {
            lista.add(getEntityFromResponse(respuesta, clazz));
        } else {
            lista = getListEntityFromResponse(respuesta, clazz);
        }
        return lista;
    }

}
