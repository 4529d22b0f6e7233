/*
 * Holds one consejo record with Spanish and English text, a group id, a photo reference and
 * idservidor and sync values; Gson fills it from JSON, and Serializable lets it be passed as a
 * whole object. The name and description getters choose the language from the static
 * Utils._IDIOMA_ACTUAL on every call, so the same object reads differently after that value
 * changes.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Consejo implements Serializable{
	
	
	@Expose
	private Integer id;
	@Expose
	private Integer idconsejogrupo;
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
	
	

	public Consejo(){
	}
	
	/**
	 * Sets only the Spanish texts; nombre_en and descripcion_en stay null unless deserialization
	 * fills them, as no setter writes them.
	 */
	public Consejo(Integer id, Integer idconsejogrupo, String nombre, String descripcion, String foto, Integer idservidor, Integer sync) {
		this.id = id;
		this.idconsejogrupo = idconsejogrupo;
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

	public Integer getIdconsejogrupo() {
		return idconsejogrupo;
	}

	public void setIdconsejogrupo(Integer idconsejogrupo) {
		this.idconsejogrupo = idconsejogrupo;
	}

	/**
	 * Returns nombre_en only when Utils._IDIOMA_ACTUAL equals Utils._IDIOMA_EN; a null or any
	 * other language yields nombre.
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
}
