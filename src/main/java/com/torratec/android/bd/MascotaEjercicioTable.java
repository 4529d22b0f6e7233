/*
 * Data access for the mascotaejercicio table, which has no id column; rows are told apart by
 * idmascota, idejercicio and idservidor. getEntidad maps a row's JSON to a MascotaEjercicio with
 * Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.MascotaEjercicio;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MascotaEjercicioTable extends BaseModel<MascotaEjercicio> {
    private final String _TABLE_NAME ="mascotaejercicio";
    public MascotaEjercicioTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }

    @Override
    public MascotaEjercicio getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        MascotaEjercicio e = gson.fromJson(json.toString(), MascotaEjercicio.class);
        return e;
    }

}
