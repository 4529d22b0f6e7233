/*
 * Links a mascota id to a paso id, together with idservidor and sync values, as a plain
 * Gson-mapped record with getters and setters. It does not implement Serializable, so it cannot go
 * where java.io.Serializable is required.
 */
package com.torratec.android.data;

import com.google.gson.annotations.Expose;

public class MascotaPaso {
	
	
	@Expose
	private Integer idmascota;
	@Expose
	private Integer idpaso;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	

	
	public MascotaPaso(){
		
	}
	
	/**
	 * Sets all four fields, so none is null unless the caller passes a null.
	 */
	public MascotaPaso(Integer idmascota, Integer idpaso,
			Integer idservidor, Integer sync) {
		this.idmascota = idmascota;
		this.idpaso = idpaso;
		this.idservidor = idservidor;
		this.sync = sync;
	}

	public Integer getIdmascota() {
		return idmascota;
	}

	public void setIdmascota(Integer idmascota) {
		this.idmascota = idmascota;
	}

	public Integer getIdpaso() {
		return idpaso;
	}

	public void setIdpaso(Integer idpaso) {
		this.idpaso = idpaso;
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
