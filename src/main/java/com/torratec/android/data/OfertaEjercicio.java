/*
 * Pairs one offer id with one exercise id, plus the server id and sync value. Every field is an
 * Integer, so a key missing from the JSON stays null.
 */
package com.torratec.android.data;

import com.google.gson.annotations.Expose;

public class OfertaEjercicio {
	
	@Expose private Integer idoferta;
	@Expose private Integer idejercicio;
	
	@Expose private Integer idservidor;
	@Expose private Integer sync;
	
	public OfertaEjercicio() {}
	
	
	/**
	 * Stores the four values as given; no check ties them to existing records.
	 */
	public OfertaEjercicio(Integer idoferta, Integer idejercicio, Integer idservidor, Integer sync) {

		this.idoferta = idoferta;
		this.idejercicio = idejercicio;
		this.idservidor = idservidor;
		this.sync = sync;
	}


	public Integer getIdoferta() {
		return idoferta;
	}


	public void setIdoferta(Integer idoferta) {
		this.idoferta = idoferta;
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
