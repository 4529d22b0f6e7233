/*
 * Data access for the objtienda table. The constructor sets the inherited table name and context,
 * and getEntidad turns a row's JSON, keyed by column name, into an Objtienda with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Objtienda;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ObjtiendaTable extends BaseModel<Objtienda> {
    private final String _TABLE_NAME ="objtienda";
    public ObjtiendaTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Objtienda getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Objtienda e = gson.fromJson(json.toString(), Objtienda.class);
        return e;
    }

}
