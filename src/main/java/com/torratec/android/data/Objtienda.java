/*
 * Holds one objtienda record: a category id, a bilingual name, a photo, a huesitos amount, a
 * comprado value, a created string and idservidor and sync values. It is filled by Gson or by the
 * full constructor and read through getters. getNombre chooses nombre_en only while
 * Utils._IDIOMA_ACTUAL equals Utils._IDIOMA_EN.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Objtienda implements Serializable{
	
	
	@Expose
	private Integer id;
	@Expose
	private Integer idcategoria;
	@Expose
	private String nombre;
	@Expose
	private String nombre_en;
	@Expose
	private String foto;
	@Expose
	private Integer huesitos;
	/**
	 * An Integer here, while Ejercicio keeps its comprado as a primitive boolean, so code
	 * comparing the two must convert between them.
	 */
	@Expose
	private Integer comprado;
	/**
	 * Kept as the raw string received; this class does no date parsing.
	 */
	@Expose
	private String created;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	
	

	public Objtienda(){
	}
	
	/**
	 * Fills every field except nombre_en, which only deserialization sets.
	 */
	public Objtienda(Integer id, Integer idcategoria, String nombre, String foto, Integer huesitos, Integer comprado, String created, Integer idservidor, Integer sync) {
		this.id = id;
		this.idcategoria= idcategoria;
		this.nombre = nombre;
		this.foto = foto;
		this.huesitos = huesitos;
		this.comprado = comprado;
		this.created = created;
		this.idservidor = idservidor;
		this.sync = sync;
	}


	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdcategoria() {
		return idcategoria;
	}

	public void setIdcategoria(Integer idcategoria) {
		this.idcategoria = idcategoria;
	}

	/**
	 * A null Utils._IDIOMA_ACTUAL counts as not English, so nombre is returned.
	 */
	public String getNombre() {
		if (Utils._IDIOMA_ACTUAL != null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN)){
			return nombre_en;
		}else{
			return nombre;
		}
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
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

	public Integer getHuesitos() {
		return huesitos;
	}

	public void setHuesitos(Integer huesitos) {
		this.huesitos = huesitos;
	}

	public Integer getComprado() {
		return comprado;
	}

	public void setComprado(Integer comprado) {
		this.comprado = comprado;
	}
	
}
