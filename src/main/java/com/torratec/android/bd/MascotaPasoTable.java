/*
 * Data access for the mascotapaso table, which has no id column. Besides the inherited methods, it
 * finds a row by its idmascota and idpaso pair, and getEntidad maps row JSON to a MascotaPaso with
 * Gson.
 */
package com.torratec.android.bd;

import android.content.Context;
import android.database.Cursor;

import com.torratec.android.data.MascotaPaso;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MascotaPasoTable extends BaseModel<MascotaPaso> {
    private final String _TABLE_NAME ="mascotapaso";
    //CONSTRUCTOR
    public MascotaPasoTable(Context context)
    {
        this.table = _TABLE_NAME;
        this.context=context;
    }


    /**
     * Both ids are bound as query arguments. Because the table has no unique constraint on the
     * pair, the last matching row the cursor visits is returned; null if none match.
     */
    public MascotaPaso getByIdmascotaAndIdpaso(int idmascota,int idpaso)
    {
        abrirConexion(0);
        MascotaPaso e =null;
        if(null != db)
        {
            Cursor c = db.rawQuery("select * from " + table + " WHERE idmascota=? AND idpaso=?", new String[]{String.valueOf(idmascota), String.valueOf(idpaso)});
            if(c.moveToFirst())
            {
                while(!c.isAfterLast())
                {
                    e = this.getEntidad(getJsonFromCursor(c),context);
                    c.moveToNext();
                }
            }

            c.close();
            cerrarConexion();
        }
        return e;
    }


    @Override
    public MascotaPaso getEntidad(JSONObject json,Context context) {
        Gson gson = new Gson();
        MascotaPaso e = gson.fromJson(json.toString(), MascotaPaso.class);
        return e;
    }

}
