/*
 * Data access for the raza table. The constructor sets the inherited table name and context, and
 * getEntidad maps a row's JSON to a Raza with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Raza;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RazaTable extends BaseModel<Raza> {
    private final String _TABLE_NAME ="raza";
    public RazaTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Raza getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Raza e = gson.fromJson(json.toString(), Raza.class);
        return e;
    }

}
