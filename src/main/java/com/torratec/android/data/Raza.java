package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A breed of the raza table. getNombre returns nombre_en in English and nombre otherwise.
 */
public class Raza implements Serializable{

	@Expose
	private Integer id;
	@Expose
	private String nombre;
	@Expose
	private String nombre_en;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;

	public Raza(){
	}

	public String getNombre() {
		if (Utils._IDIOMA_ACTUAL != null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN)){
			return nombre_en;
		}else{
			return nombre;
		}
	}
}
