/*
 * Maps records of the usuario table to Usuario objects: the constructor sets the inherited table
 * name and context, and getEntidad converts a JSONObject through Gson, ignoring the Context it is
 * given.
 */
package com.torratec.android.bd;

import android.content.Context;

import com.torratec.android.data.Usuario;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UsuarioTable extends BaseModel<Usuario> {

	private final String _TABLE_NAME = "usuario";

	public UsuarioTable(Context con) {
		table = _TABLE_NAME;
		context = con;
	}
	
	@Override
	public Usuario getEntidad(JSONObject jsonobject, Context con) {
		Usuario e;
		Gson gson = new Gson();
		e = gson.fromJson(jsonobject.toString(), Usuario.class);
		return e;
	}
	
}
