/*
 * Data access for the ofertaejercicio link table, which has no id column, so rows are told apart
 * by idoferta, idejercicio and idservidor. getEntidad maps a row's JSON to an OfertaEjercicio.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.OfertaEjercicio;
import com.google.gson.Gson;

import org.json.JSONObject;

public class OfertaEjercicioTable extends BaseModel<OfertaEjercicio> {
    private final String _TABLE_NAME ="ofertaejercicio";
    public OfertaEjercicioTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public OfertaEjercicio getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        OfertaEjercicio e = gson.fromJson(json.toString(), OfertaEjercicio.class);
        return e;
    }

}
