/*
 * Maps records of the usuarioobjtienda table to UsuarioObjtienda objects: the constructor fills
 * the inherited table and context fields, and getEntidad rebuilds one entity from its JSON form
 * through Gson.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.UsuarioObjtienda;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UsuarioObjtiendaTable extends BaseModel<UsuarioObjtienda> {

	private final String _TABLE_NAME = "usuarioobjtienda";

	public UsuarioObjtiendaTable(Context con) {
		table = _TABLE_NAME;
		context = con;
	}
	
	@Override
	public UsuarioObjtienda getEntidad(JSONObject jsonobject, Context con) {
		UsuarioObjtienda e;
		Gson gson = new Gson();
		e = gson.fromJson(jsonobject.toString(), UsuarioObjtienda.class);
		return e;
	}
	
}
