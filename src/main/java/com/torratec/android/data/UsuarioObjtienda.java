/*
 * Records a user id, a store object id and a huesitos amount, with server id and sync value. All
 * fields are Integers, so any key missing from the JSON leaves null, and getHuesitos may return
 * null rather than zero.
 */
package com.torratec.android.data;

import com.google.gson.annotations.Expose;

public class UsuarioObjtienda {
	
	@Expose private Integer idusuario;
	@Expose private Integer idobjtienda;
	@Expose private Integer huesitos;
	
	@Expose private Integer idservidor;
	@Expose private Integer sync;
	
	public UsuarioObjtienda() {}
	
	
	/**
	 * Stores the values as given, with no range or null check on huesitos.
	 */
	public UsuarioObjtienda(Integer idusuario, Integer idobjtienda, Integer huesitos, Integer idservidor, Integer sync) {
		
		this.idusuario = idusuario;
		this.idobjtienda = idobjtienda;
		this.huesitos = huesitos;
		this.idservidor = idservidor;
		this.sync = sync;
	}


	public Integer getIdusuario() {
		return idusuario;
	}


	public void setIdusuario(Integer idusuario) {
		this.idusuario = idusuario;
	}


	public Integer getIdobjtienda() {
		return idobjtienda;
	}


	public void setIdobjtienda(Integer idobjtienda) {
		this.idobjtienda = idobjtienda;
	}


	public Integer getHuesitos() {
		return huesitos;
	}


	public void setHuesitos(Integer huesitos) {
		this.huesitos = huesitos;
	}


	public Integer getIdservidor() {
		return idservidor;
	}


	public void setIdservidor(Integer idservidor) {
		this.idservidor = idservidor;
	}


	public Integer getSync() {
		return sync;
	}


	public void setSync(Integer sync) {
		this.sync = sync;
	}

	
	
}
