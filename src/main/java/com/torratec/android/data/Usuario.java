/*
 * A user record shaped like the usuario table. It has only a no-argument constructor and no
 * accessors, so Gson fills its @Expose fields by reflection.
 */
package com.torratec.android.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user, with the columns of the usuario table.
 */
public class Usuario implements Serializable{

	@Expose
	private Integer id;
	@Expose
	private String email;
	@Expose
	private String password;
	@Expose
	private String role;
	@Expose
	private String telefono;
	@Expose
	private Integer huesitos;
	@Expose
	private Float latitud;
	@Expose
	private Float longitud;
	@Expose
	private String deviceid;
	@Expose
	private String sistema;
	@Expose
	private String version;
	@Expose
	private String created_at;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;

	public Usuario(){
	}
}
