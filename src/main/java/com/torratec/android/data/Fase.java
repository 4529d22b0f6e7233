/*
 * Holds one fase of a paso: a gif reference, its order, a bilingual description and idservidor and
 * sync values. The stored values cannot change after construction or deserialization; only
 * gif_reproducido can.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Fase implements Serializable{
	
	@Expose
	private Integer id;
	@Expose
	private Integer idpaso;
	@Expose
	private String gif;
	@Expose
	private Integer orden;
	@Expose
	private String descripcion;
	@Expose
	private String descripcion_en;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	
	/**
	 * A primitive boolean that starts false and is the only value with a setter.
	 */
	@Expose
	private boolean gif_reproducido;
	

	public Fase(){
		
	}
	
	public Fase(Integer id, Integer idpaso, String gif, Integer orden, String descripcion,
			Integer idservidor, Integer sync) {
		this.id = id;
		this.idpaso = idpaso;
		this.gif = gif;
		this.orden = orden;
		this.descripcion = descripcion;
		this.idservidor = idservidor;
		this.sync = sync;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIdpaso() {
		return idpaso;
	}

	public String getGif() {
		return gif;
	}

	public Integer getOrden() {
		return orden;
	}

	/**
	 * Returns descripcion_en, which the constructor never fills, when Utils._IDIOMA_ACTUAL equals
	 * Utils._IDIOMA_EN, and descripcion otherwise.
	 */
	public String getDescripcion() {
		if (Utils._IDIOMA_ACTUAL != null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN)){
			return descripcion_en;
		}else{
			return descripcion;
		}
	}

	public Integer getIdservidor() {
		return idservidor;
	}

	public Integer getSync() {
		return sync;
	}

	public boolean isGif_reproducido() {
		return gif_reproducido;
	}

	public void setGif_reproducido(boolean gif_reproducido) {
		this.gif_reproducido = gif_reproducido;
	}
	
}
