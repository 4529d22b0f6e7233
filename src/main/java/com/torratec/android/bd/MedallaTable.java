/*
 * Data access for the medalla table. The constructor sets the inherited table name and context,
 * and getEntidad builds a Medalla from a row's JSON with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Medalla;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MedallaTable extends BaseModel<Medalla> {
    private final String _TABLE_NAME ="medalla";
    public MedallaTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Medalla getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Medalla e = gson.fromJson(json.toString(), Medalla.class);
        return e;
    }

}
