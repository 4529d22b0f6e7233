/*
 * Links a mascota id to an ejercicio id, together with idservidor and sync values, as a plain
 * Gson-mapped record with getters and setters. It does not implement Serializable, so it cannot be
 * passed where java.io.Serializable is required.
 */
package com.torratec.android.data;

import com.google.gson.annotations.Expose;

public class MascotaEjercicio {
	
	
	@Expose
	private Integer idmascota;
	@Expose
	private Integer idejercicio;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	
	
	
	public MascotaEjercicio(){
		
	}
	
	/**
	 * Sets every field, so none is left null unless a null is passed in.
	 */
	public MascotaEjercicio(Integer idmascota, Integer idejercicio,
			Integer idservidor, Integer sync) {
		this.idmascota = idmascota;
		this.idejercicio = idejercicio;
		this.idservidor = idservidor;
		this.sync = sync;
	}

	public Integer getIdmascota() {
		return idmascota;
	}

	public void setIdmascota(Integer idmascota) {
		this.idmascota = idmascota;
	}

	public Integer getIdejercicio() {
		return idejercicio;
	}

	public void setIdejercicio(Integer idejercicio) {
		this.idejercicio = idejercicio;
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
