/*
 * Holds the SQLite schema for the app's fourteen tables and creates them when the database file is
 * first opened. SQLiteOpenHelper calls onCreate once for a new file and onUpgrade when the stored
 * version is lower than the one requested; BaseModel always requests version 1. Every table ends
 * with the columns idservidor and sync (default 0), which BaseModel.getByIdservidor and getForSync
 * query. The CREATE strings are fields so that onCreate and onUpgrade share them.
 */
package com.torratec.android.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NucleoBD extends SQLiteOpenHelper {

    /**
     * In each table, id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id
     * gets the next rowid, and that value is what BaseModel.insert returns.
     */
    String sqlUsuario = "create table usuario (id INTEGER PRIMARY KEY ,email VARCHAR(255)  NOT NULL,password VARCHAR(255)  NOT NULL,role VARCHAR(6)  NOT NULL,telefono VARCHAR(50)  NOT NULL,huesitos INTEGER  NOT NULL,latitud FLOAT  NULL,longitud FLOAT  NULL,deviceid VARCHAR(255)  NULL,sistema VARCHAR(7)  NULL,version VARCHAR(10)  NULL,created_at VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlCategoria = "create table categoria (id INTEGER PRIMARY KEY ,nombre VARCHAR(255)  NOT NULL,created_at VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlConsejo = "create table consejo (id INTEGER PRIMARY KEY ,nombre VARCHAR(255)  NOT NULL,descripcion VARCHAR(255)  NOT NULL,foto VARCHAR(255)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlEjercicio = "create table ejercicio (id INTEGER PRIMARY KEY ,idmedalla INTEGER  NOT NULL,nombre VARCHAR(255)  NOT NULL,descripcion VARCHAR(255)  NOT NULL,foto VARCHAR(255)  NULL,puntos INTEGER  NOT NULL,precio_android FLOAT  NULL,precio_apple FLOAT  NULL,androidid VARCHAR(255)  NULL,appleid VARCHAR(255)  NULL,created_at VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlMascota = "create table mascota (id INTEGER PRIMARY KEY ,idusuario INTEGER  NOT NULL,nombre VARCHAR(255)  NOT NULL,fecha_nacimiento VARCHAR(25)  NOT NULL,raza VARCHAR(255)  NOT NULL,sexo VARCHAR(6)  NOT NULL,tamano VARCHAR(100)  NULL,foto VARCHAR(255)  NULL,puntos INTEGER  NOT NULL,created_at VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    /**
     * This table and the other link tables have no primary key or unique constraint, so duplicate
     * pairs and NULL ids are accepted.
     */
    String sqlMascotaEjercicio = "create table mascotaejercicio (idmascota INTEGER  NULL,idejercicio INTEGER  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlMascotaPaso = "create table mascotapaso (idmascota INTEGER  NULL,idpaso INTEGER  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlMedalla = "create table medalla (id INTEGER PRIMARY KEY ,nombre INTEGER  NOT NULL,foto INTEGER  NOT NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    /**
     * comprado defaults to 0, so an insert that omits it stores 0.
     */
    String sqlObjtienda = "create table objtienda (id INTEGER PRIMARY KEY ,idcategoria INTEGER  NOT NULL,nombre VARCHAR(255)  NOT NULL,foto VARCHAR(255)  NOT NULL,huesitos INTEGER  NOT NULL, comprado INTEGER DEFAULT 0,created VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlOferta = "create table oferta (id INTEGER PRIMARY KEY ,nombre VARCHAR(255)  NOT NULL,descripcion VARCHAR(255)  NOT NULL,precio_android FLOAT  NULL,precio_apple FLOAT  NULL,androidid VARCHAR(255)  NULL,appleid VARCHAR(255)  NULL,created_at VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlOfertaEjercicio = "create table ofertaejercicio (idoferta INTEGER  NULL,idejercicio INTEGER  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlPaso = "create table paso (id INTEGER PRIMARY KEY ,idejercicio INTEGER  NOT NULL,nombre VARCHAR(255)  NULL,descripcion VARCHAR(255)  NOT NULL,huesitos INTEGER  NOT NULL,created_at VARCHAR(25)  NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlRaza = "create table raza (id INTEGER PRIMARY KEY ,nombre VARCHAR(255)  NULL, nombre_en VARCHAR(255),idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";
    String sqlUsuarioObjtienda = "create table usuarioobjtienda (idusuario INTEGER  NULL,idobjtienda INTEGER  NULL,huesitos INTEGER  NOT NULL,idservidor INTEGER NULL, sync INTEGER DEFAULT 0);";


    /**
     * The name and version come from BaseModel; a null factory gives the default cursors.
     */
    public NucleoBD(Context context, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, nombre, factory, version);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any statement fails none of the
     * tables is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sqlUsuario);
        db.execSQL(sqlCategoria);
        db.execSQL(sqlConsejo);
        db.execSQL(sqlEjercicio);
        db.execSQL(sqlMascota);
        db.execSQL(sqlMascotaEjercicio);
        db.execSQL(sqlMascotaPaso);
        db.execSQL(sqlMedalla);
        db.execSQL(sqlObjtienda);
        db.execSQL(sqlOferta);
        db.execSQL(sqlOfertaEjercicio);
        db.execSQL(sqlPaso);
        db.execSQL(sqlRaza);
        db.execSQL(sqlUsuarioObjtienda);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva)
    {
        // Branches on the new version only. A new version of 0 matches the single case; any other
        // value leaves the schema unchanged.
        switch(versionNueva) {
            case 0:
                // SQLite table names are not case-sensitive, so these mixed-case names match the
                // lowercase tables created above.
                db.execSQL("DROP TABLE IF EXISTS Usuario");
                db.execSQL("DROP TABLE IF EXISTS Categoria");
                db.execSQL("DROP TABLE IF EXISTS Consejo");
                db.execSQL("DROP TABLE IF EXISTS Ejercicio");
                db.execSQL("DROP TABLE IF EXISTS Mascota");
                db.execSQL("DROP TABLE IF EXISTS MascotaEjercicio");
                db.execSQL("DROP TABLE IF EXISTS MascotaPaso");
                db.execSQL("DROP TABLE IF EXISTS Medalla");
                db.execSQL("DROP TABLE IF EXISTS Objtienda");
                db.execSQL("DROP TABLE IF EXISTS Oferta");
                db.execSQL("DROP TABLE IF EXISTS OfertaEjercicio");
                db.execSQL("DROP TABLE IF EXISTS Paso");
                db.execSQL("DROP TABLE IF EXISTS Raza");
                db.execSQL("DROP TABLE IF EXISTS UsuarioObjtienda");
                // The tables are recreated from the same strings and in the same order as in
                // onCreate, so they match a freshly created file.
                db.execSQL(sqlUsuario);
                db.execSQL(sqlCategoria);
                db.execSQL(sqlConsejo);
                db.execSQL(sqlEjercicio);
                db.execSQL(sqlMascota);
                db.execSQL(sqlMascotaEjercicio);
                db.execSQL(sqlMascotaPaso);
                db.execSQL(sqlMedalla);
                db.execSQL(sqlObjtienda);
                db.execSQL(sqlOferta);
                db.execSQL(sqlOfertaEjercicio);
                db.execSQL(sqlPaso);
                db.execSQL(sqlRaza);
                db.execSQL(sqlUsuarioObjtienda);


                break;
        }
    }


}
