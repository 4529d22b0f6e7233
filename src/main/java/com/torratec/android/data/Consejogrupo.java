/*
 * Holds one consejo group with a bilingual name and description, a photo, idservidor and sync
 * values, and the list of its Consejo entries. Language-dependent getters read
 * Utils._IDIOMA_ACTUAL on every call and fall back to the Spanish fields unless it equals
 * Utils._IDIOMA_EN.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Consejogrupo implements Serializable{
	
	
	@Expose
	private Integer id;
	@Expose
	private String nombre;
	@Expose
	private String nombre_en;
	@Expose
	private String descripcion;
	@Expose
	private String descripcion_en;
	@Expose
	private String foto;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	/**
	 * The capitalised field name is also the JSON key that Gson matches; the list is null when the
	 * constructor or a JSON without that key built the object.
	 */
	@Expose
	private List<Consejo> Consejos;

	public Consejogrupo(){
	}
	
	/**
	 * Leaves the _en texts and Consejos null; setConsejos attaches the list afterwards.
	 */
	public Consejogrupo(Integer id, String nombre, String descripcion, String foto, Integer idservidor, Integer sync) {
		this.id = id;
		this.nombre = nombre;
		this.descripcion = descripcion;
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

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		if (Utils._IDIOMA_ACTUAL != null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN)){
			return descripcion_en;
		}else{
			return descripcion;
		}
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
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

	public List<Consejo> getConsejos() {
		return Consejos;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getConsejos.
	 */
	public void setConsejos(List<Consejo> consejos) {
		this.Consejos = consejos;
	}
	
}
