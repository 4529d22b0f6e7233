/*
 * Data access for the oferta table. The constructor sets the inherited table name and context, and
 * getEntidad maps a row's JSON to an Oferta with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Oferta;
import com.google.gson.Gson;

import org.json.JSONObject;

public class OfertaTable extends BaseModel<Oferta> {
    private final String _TABLE_NAME ="oferta";
    public OfertaTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Oferta getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Oferta e = gson.fromJson(json.toString(), Oferta.class);
        return e;
    }

}
