/*
 * Data access for the ejercicio table. The constructor sets the inherited table name and context,
 * and getEntidad turns a row's JSON, keyed by column name, into an Ejercicio with Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Ejercicio;
import com.google.gson.Gson;

import org.json.JSONObject;

public class EjercicioTable extends BaseModel<Ejercicio> {
    private final String _TABLE_NAME ="ejercicio";
    public EjercicioTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public Ejercicio getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        Ejercicio e = gson.fromJson(json.toString(), Ejercicio.class);
        return e;
    }

}
