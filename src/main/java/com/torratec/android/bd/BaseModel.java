/*
 * Generic SQLite data access for one table per subclass. Most calls open a connection through
 * NucleoBD, work on the table named in `table`, and close it again. To write a row, an entity is
 * serialized with Gson (only @Expose fields) into JSON, and each key is copied into a column as a
 * string. To read, each cursor row becomes a JSONObject of its non-null column strings, which the
 * subclass's getEntidad turns into an entity. Subclasses must set `table` and `context` before any
 * call. `db` is shared state that holds a connection only between abrirConexion and
 * cerrarConexion.
 */
package com.torratec.android.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel<T> {

    /**
     * The database file name and schema version are handed to NucleoBD on every open;
     * SQLiteOpenHelper compares this version with the one stored in the file to decide whether
     * onUpgrade runs.
     */
    private final String _BD_NOMBRE="torratecBD";
    private final int _BD_VERSION=1;
    /**
     * Holds the open connection between abrirConexion and cerrarConexion and is null otherwise;
     * the query methods test it for null before using it.
     */
    public SQLiteDatabase db;
    public Context context;
    public String table;
    //CONEXIÓN BD
    public void abrirConexion(int modo) //0->getWritableDatabase, otro->getReadableDatabase
    {
        // A new helper is built on each open, so nothing is cached between calls; the schema is
        // created by NucleoBD.onCreate the first time the file is opened.
        NucleoBD ndbh = new NucleoBD(context, _BD_NOMBRE, null, _BD_VERSION);
        if(modo==0){
            db = ndbh.getWritableDatabase();
        }else{
            db = ndbh.getReadableDatabase();
        }
    }

    public void cerrarConexion()
    {
        if(null != db)
        {
            db.close();
            // Resetting to null makes a second call a no-op and lets the null checks elsewhere see
            // that no connection is open.
            db = null;
        }
    }

    //FUNCTIONS
    public int insert(T e,Boolean ...conection_bd)//[0] abrir conexión, [1] cerrar conexión
    {

        // With no flags the call opens and closes its own connection; insert(e, false, false)
        // instead uses a db the caller has already opened and leaves it open, which suits batches
        // of inserts.
        if(conection_bd.length<=0 || conection_bd[0]) {
            abrirConexion(1);
        }
        int id=0;


        try {
            if (null != db) {
                ContentValues cv = new ContentValues();
                // Only fields marked with Gson's @Expose become columns, and each value is stored
                // as text (""+getString), so SQLite's column affinity decides how it is kept.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                JSONObject json = new JSONObject(gson.toJson(e));
                Iterator<String> keys = json.keys();

                while (keys.hasNext()){
                    String key = keys.next();
                    cv.put(key, ""+json.getString(key));
                }

                // SQLiteDatabase.insert returns the new rowid, or -1 if the insert fails, and the
                // result is narrowed to int.
                id= (int) db.insert(table, null, cv);

            }
        } catch (JSONException ex) {
            // If the JSON fails, no row is inserted and the method returns 0.
            ex.printStackTrace();
        }

        if(conection_bd.length<=0 || conection_bd[1]) {
            cerrarConexion();
        }

        return id;
    }

    /**
     * Opens one connection for the whole list and closes it once at the end. A JSON error stops
     * the loop, and rows inserted before it remain.
     */
    public void insertAll(List<T> listadoe)
    {
        abrirConexion(1);
        try {
            if (null != db) {
                for(T e:listadoe) {
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    JSONObject json = new JSONObject(gson.toJson(e));
                    ContentValues cv = new ContentValues();
                    Iterator<String> keys = json.keys();

                    while (keys.hasNext()){
                        String key = keys.next();
                        cv.put(key, ""+json.getString(key));
                    }
                    db.insert(table, null, cv);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

            cerrarConexion();
    }

    /**
     * The JSON keys are column names and every value is a string; columns that are NULL in the row
     * are absent from it.
     */
    public abstract T getEntidad(JSONObject json,Context context);

    /**
     * orderby and orden are pasted into the SQL text, so they must be a column name and a
     * direction, e.g. getAll("id", "DESC") yields "... ORDER BY id DESC".
     */
    public List<T> getAll(String orderby, String orden)
    {
        abrirConexion(0);
        List<T> listadoe= new ArrayList<T>();
        if(null != db)
        {
            Cursor c = db.rawQuery("select * from " + table + " ORDER BY "+orderby+" "+orden, null);
            // On an empty table moveToFirst is false and an empty list is returned.
            if(c.moveToFirst())
            {
                while(!c.isAfterLast())
                {
                    T e = this.getEntidad(getJsonFromCursor(c),context);
                    listadoe.add(e);
                    c.moveToNext();
                }
            }

            c.close();
            cerrarConexion();
        }
        return listadoe;
    }

    /**
     * Returns null when no row matches; if several rows were visited, the last one would overwrite
     * the earlier ones.
     */
    public T getById(int id)
    {
        abrirConexion(0);
        T e =null;
        if(null != db)
        {
            Cursor c = db.rawQuery("select * from " + table + " WHERE id=?", new String[]{String.valueOf(id)});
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

    /**
     * idservidor has no unique constraint in the schema, so when rows share a value the last row
     * the cursor visits is returned; null if none match.
     */
    public T getByIdservidor(int idservidor)
    {
        abrirConexion(0);
        T e =null;
        if(null != db)
        {
            Cursor c = db.rawQuery("select * from " + table + " WHERE idservidor=?", new String[]{String.valueOf(idservidor)});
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

    /**
     * Reads the id of the row with the highest id, e.g. 42 when ids 1..42 exist, and returns 0 for
     * an empty table.
     */
    public int getLastId()
    {
        abrirConexion(0);
        int lastId =0;
        if(null != db)
        {
            Cursor c = db.rawQuery("select * from " + table + " ORDER BY id DESC LIMIT 1", new String[]{});
            if(c.moveToFirst())
            {
                while(!c.isAfterLast())
                {
                    lastId = c.getInt(c.getColumnIndex("id"));
                    c.moveToNext();
                }
            }

            c.close();
            cerrarConexion();
        }
        return lastId;
    }

    /**
     * Each map entry becomes a column set to its string value on the row whose id matches; columns
     * not in the map keep their values.
     */
    public void updateParamsById(int id,HashMap<String, String> params)
    {
        abrirConexion(1);
        if(null != db)
        {
            ContentValues cv = new ContentValues();
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                cv.put(e.getKey(), e.getValue());
            }
            db.update(table, cv, "id="+id, null);
            cerrarConexion();
        }
    }

    public void delete(int id)
    {
        abrirConexion(1);
        if(null != db)
        {
            db.delete(table, "id = ?", new String[] {String.valueOf(id)});
            cerrarConexion();
        }
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public void deleteAll()
    {
        abrirConexion(1);
        if(null != db)
        {
            String sql = "DELETE FROM "+table;
            db.execSQL(sql);
            cerrarConexion();
        }
    }

    /**
     * Rows count as unsynced while sync is 0, the column default, so an insert that does not set
     * sync is picked up here, in ascending id order.
     */
    public List<T> getForSync()
    {
        abrirConexion(0);
        List<T> listadoe =new ArrayList<T>();
        if(null != db)
        {
            String orderby = "id";
            Cursor c = db.rawQuery("select * from " + table + " WHERE sync = 0 ORDER BY "+orderby+" ASC", null);
            if(c.moveToFirst())
            {
                while(!c.isAfterLast())
                {
                    T e = this.getEntidad(getJsonFromCursor(c),context);
                    listadoe.add(e);
                    c.moveToNext();
                }
            }

            c.close();
            cerrarConexion();
        }
        return listadoe;
    }

    /**
     * Converts only the cursor's current row; the caller advances the cursor. Every value is read
     * as a string, and SQL NULLs are left out, so the entity field keeps its Gson default. A
     * column that fails is logged and skipped, and the rest of the row is still read.
     */
    public JSONObject getJsonFromCursor(Cursor cursor) {
        int totalColumn = cursor.getColumnCount();
        JSONObject rowObject = new JSONObject();
        for (int i = 0; i < totalColumn; i++) {
            if (cursor.getColumnName(i) != null) {
                try {
                    if (cursor.getString(i) != null) {
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                } catch (Exception e) {
                    Log.d("TAG_NAME", e.getMessage());
                }
            }
        }
        return rowObject;
    }

}
