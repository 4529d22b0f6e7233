/*
 * Data access for the categoria table. The constructor binds the inherited table name and context,
 * and getEntidad maps a row's JSON, keyed by column name, to a Categoria through Gson field
 * matching.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Categoria;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CategoriaTable extends BaseModel<Categoria> {
    private final String _TABLE_NAME ="categoria";
    public CategoriaTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Categoria getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Categoria e = gson.fromJson(json.toString(), Categoria.class);
        return e;
    }

}
