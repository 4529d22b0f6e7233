/*
 * Data access for the consejo table. The constructor sets the inherited table name and context,
 * and getEntidad maps a row's JSON, keyed by column name, to a Consejo with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Consejo;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ConsejoTable extends BaseModel<Consejo> {
    private final String _TABLE_NAME ="consejo";
    public ConsejoTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Consejo getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Consejo e = gson.fromJson(json.toString(), Consejo.class);
        return e;
    }

}
