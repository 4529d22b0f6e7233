/*
 * Holds one ejercicio record: a bilingual name, description and consejo text, an order value,
 * points, prices and product ids for two platforms, a gratis value and an attached Medalla. The
 * text getters switch between Spanish and English fields on Utils._IDIOMA_ACTUAL at each call. It
 * also carries comprado and realizado states that callers can set after loading.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Ejercicio implements Serializable{
	
	@Expose
	private Integer id;
	@Expose
	private Integer idmedalla;
	@Expose
	private String nombre;
	@Expose
	private String nombre_en;
	@Expose
	private Integer orden;
	@Expose
	private String descripcion;
	@Expose
	private String descripcion_en;
	@Expose
	private String foto;
	@Expose
	private Integer puntos;
	/**
	 * Prices are Strings, one per platform, with the matching product ids kept in androidid and
	 * appleid.
	 */
	@Expose
	private String precio_android;
	@Expose
	private String precio_apple;
	@Expose
	private String androidid;
	@Expose
	private String appleid;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;
	@Expose
	private Integer gratis;
	
	/**
	 * The field is named like its type; inside setMedalla the bare name Medalla refers to this
	 * field, and it is also the JSON key that Gson matches.
	 */
	@Expose
	private Medalla Medalla;
	
	private boolean comprado;
	@Expose
	private String consejo;
	@Expose
	private String consejo_en;
	/**
	 * A Boolean, so it is null when the JSON lacks the key, and unboxing it into a boolean would
	 * then throw NullPointerException.
	 */
	@Expose
	private Boolean realizado;
	
	
	
	public Ejercicio(){
		
	}
	
	/**
	 * Leaves the _en texts, gratis, Medalla, consejo and realizado unset; comprado starts false.
	 */
	public Ejercicio(Integer id, Integer idmedalla, String nombre,
			Integer orden, String descripcion, String foto, Integer puntos,
			String precio_android, String precio_apple, String androidid,
			String appleid, Integer idservidor, Integer sync) {
		this.id = id;
		this.idmedalla = idmedalla;
		this.nombre = nombre;
		this.orden = orden;
		this.descripcion = descripcion;
		this.foto = foto;
		this.puntos = puntos;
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

	public Integer getIdmedalla() {
		return idmedalla;
	}

	public void setIdmedalla(Integer idmedalla) {
		this.idmedalla = idmedalla;
	}
	
	/**
	 * nombre_en is returned only when Utils._IDIOMA_ACTUAL equals Utils._IDIOMA_EN; setNombre
	 * writes only the Spanish field, so in English mode a name set there is not what this returns.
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

	public Integer getPuntos() {
		return puntos;
	}

	public void setPuntos(Integer puntos) {
		this.puntos = puntos;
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

	public Integer getGratis() {
		return gratis;
	}

	public void setGratis(Integer gratis) {
		this.gratis = gratis;
	}
	
	public boolean isComprado() {
		return comprado;
	}

	public void setComprado(boolean comprado) {
		this.comprado = comprado;
	}

	/**
	 * Uses the same language switch as getNombre; consejo_en has no setter and is filled only by
	 * deserialization.
	 */
	public String getConsejo() {
		if (Utils._IDIOMA_ACTUAL != null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN)){
			return consejo_en;
		}else{
			return consejo;
		}
	}

	public void setConsejo(String consejo) {
		this.consejo = consejo;
	}

	public Integer getOrden() {
		return orden;
	}

	public void setOrden(Integer orden) {
		this.orden = orden;
	}

	public Medalla getMedalla() {
		return Medalla;
	}

	public void setMedalla(Medalla medalla) {
		Medalla = medalla;
	}

	public Boolean getRealizado() {
		return realizado;
	}

	public void setRealizado(Boolean realizado) {
		this.realizado = realizado;
	}
	
}
