/*
 * Holds one offer record as Gson maps it: ids, names and descriptions in two languages, a price
 * string and store identifier per platform, an image reference, server id and sync value, and the
 * Ejercicio list it groups. The name and description getters choose between the base and the _en
 * field at each call from the shared Utils._IDIOMA_ACTUAL, so one object reads differently after
 * that value changes. comprado is local state held beside the exposed fields.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Oferta implements Serializable {
	
	@Expose private Integer id;
	@Expose private String nombre;
	@Expose private String nombre_en;
	@Expose private Integer orden;
	@Expose private String descripcion;
	@Expose private String descripcion_en;
	@Expose private String precio_android;
	@Expose private String precio_apple;
	@Expose private String androidid;
	@Expose private String appleid;
	@Expose private String foto;
	
	@Expose private Integer idservidor;
	@Expose private Integer sync;
	
	/**
	 * Public and capitalised, so by default Gson matches the JSON key "Ejercicios", and callers
	 * can read the list without the getter.
	 */
	@Expose 
	public List<Ejercicio> Ejercicios;
	
	public boolean comprado;
	
	public Oferta() {}
	
	
	/**
	 * Leaves nombre_en, descripcion_en, foto and Ejercicios null, so under English the localised
	 * getters return null for objects built here.
	 */
	public Oferta(Integer id, String nombre, Integer orden, String descripcion, 
			String precio_android, String precio_apple, String androidid, String appleid, 
			Integer idservidor, Integer sync) {
		
		this.id = id;
		this.nombre = nombre;
		this.orden = orden;
		this.descripcion = descripcion;
		this.precio_android = precio_android;
		this.precio_apple = precio_apple;
		this.androidid = androidid;
		this.appleid = appleid;
		this.idservidor = idservidor;
		this.sync = sync;
	}


	public Integer getId() {
		return id;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	/**
	 * Uses nombre_en only when _IDIOMA_ACTUAL is non-null and equal to _IDIOMA_EN; a null current
	 * language falls back to nombre.
	 */
	public String getNombre() {
		String nombreEnIdioma = nombre;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) nombreEnIdioma = nombre_en;
		return nombreEnIdioma;
	}


	/**
	 * Writes only the base field; getNombre still returns nombre_en under English.
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


	public String getDescripcion() {
		String descEnIdioma = descripcion;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) descEnIdioma = descripcion_en;
		return descEnIdioma;
	}


	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}


	public String getPrecio_android() {
		return precio_android;
	}


	public void setPrecio_android(String precio_android) {
		this.precio_android = precio_android;
	}


	public String getPrecio_apple() {
		return precio_apple;
	}


	public void setPrecio_apple(String precio_apple) {
		this.precio_apple = precio_apple;
	}


	public String getAndroidid() {
		return androidid;
	}


	public void setAndroidid(String androidid) {
		this.androidid = androidid;
	}


	public String getAppleid() {
		return appleid;
	}


	public void setAppleid(String appleid) {
		this.appleid = appleid;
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
	
	public Integer getOrden() {
		return orden;
	}


	public void setOrden(Integer orden) {
		this.orden = orden;
	}

	public boolean isComprado() {
		return comprado;
	}


	public void setComprado(boolean comprado) {
		this.comprado = comprado;
	}


	public String getFoto() {
		return foto;
	}


	public void setFoto(String foto) {
		this.foto = foto;
	}


	public List<Ejercicio> getEjercicios() {
		return Ejercicios;
	}


	public void setEjercicios(List<Ejercicio> ejercicios) {
		Ejercicios = ejercicios;
	}
	
	
}
