/*
 * Data access for the mascota table. The constructor sets the inherited table name and context,
 * and getEntidad builds a Mascota from a row's JSON with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Mascota;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MascotaTable extends BaseModel<Mascota> {
    private final String _TABLE_NAME ="mascota";
    public MascotaTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Mascota getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Mascota e = gson.fromJson(json.toString(), Mascota.class);
        return e;
    }

}
