/*
 * Holds one medalla with a bilingual name, a photo, idservidor and sync values and a lograda flag;
 * Ejercicio objects embed it. getNombre picks the English name only while Utils._IDIOMA_ACTUAL
 * equals Utils._IDIOMA_EN.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Medalla implements Serializable{
	
	
	@Expose
	private Integer id;
	@Expose
	private String nombre;
	@Expose
	private String nombre_en;
	@Expose
	private String foto;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	/**
	 * Boxed, so it stays null when the JSON omits it, and unboxing it then throws
	 * NullPointerException.
	 */
	@Expose
	private Boolean lograda;

	public Medalla(){
	}
	
	/**
	 * Does not set nombre_en or lograda; both stay null until deserialization or setLograda fills
	 * them.
	 */
	public Medalla(Integer id, String nombre, String foto, Integer idservidor, Integer sync) {
		this.id = id;
		this.nombre = nombre;
		this.foto = foto;
		this.idservidor = idservidor;
		this.sync = sync;
	}



	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNombre() {
		if (Utils._IDIOMA_ACTUAL != null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN)){
			return nombre_en;
		}else{
			return nombre;
		}
	}

	public String getFoto() {
		return foto;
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

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public Boolean getLograda() {
		return lograda;
	}

	public void setLograda(Boolean lograda) {
		this.lograda = lograda;
	}
	
}
