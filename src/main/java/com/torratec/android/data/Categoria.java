package com.torratec.android.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A shop category, with the columns of the categoria table.
 */
public class Categoria implements Serializable{

	@Expose
	private Integer id;
	@Expose
	private String nombre;
	@Expose
	private String created_at;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;

	public Categoria(){
	}

	public Integer getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}
}
