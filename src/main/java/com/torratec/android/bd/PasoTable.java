/*
 * Data access for the paso table. The constructor sets the inherited table name and context, and
 * getEntidad maps a row's JSON to a Paso with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Paso;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PasoTable extends BaseModel<Paso> {
    private final String _TABLE_NAME ="paso";
    public PasoTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Paso getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Paso e = gson.fromJson(json.toString(), Paso.class);
        return e;
    }

}
