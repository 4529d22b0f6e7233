/*
 * Holds one step of an exercise as Gson maps it: owner exercise id, order number, reward counts,
 * exam flag and question, unlock text and image, advice, a state string and its list of Fase. Each
 * text with an _en twin is returned through a getter that reads the shared Utils._IDIOMA_ACTUAL at
 * call time and gives the _en field when it equals Utils._IDIOMA_EN, else the base field. Setters
 * write only the base fields, so the _en values come from deserialisation.
 */
package com.torratec.android.data;

import com.torratec.android.utils.Utils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Paso implements Serializable {
	
	@Expose private Integer id;
	@Expose private Integer idejercicio;
	@Expose private String nombre;
	@Expose private String nombre_en;
	@Expose private String descripcion;
	@Expose private String descripcion_en;
	@Expose private Integer huesitos;
	@Expose private Integer puntos;
	@Expose private Integer numero;
	@Expose private String texto_desbloqueo;
	@Expose private String texto_desbloqueo_en;
	@Expose private String consejo;
	@Expose private String consejo_en;
	@Expose private Integer examen;
	/**
	 * The field shares its name with the type; in expressions such as getFases, Fase means this
	 * list, while in List<Fase> it still names the class.
	 */
	@Expose private List<Fase> Fase;
	@Expose private String estado;
	@Expose private String examen_pregunta;
	@Expose private String examen_pregunta_en;
	@Expose private String gif_desbloqueo;
	@Expose private String importante;
	@Expose private String importante_en;
	
	@Expose private Integer idservidor;
	@Expose private Integer sync;
	
	public Paso() {}

	
	/**
	 * Sets only eight fields; numero, examen, estado, Fase and every text beyond nombre and
	 * descripcion stay null, as do all _en twins.
	 */
	public Paso(Integer id, Integer idejercicio, String nombre, String descripcion, 
			Integer huesitos, Integer puntos, Integer idservidor, Integer sync) {
		
		this.id = id;
		this.idejercicio = idejercicio;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.huesitos = huesitos;
		this.puntos = puntos;
		this.idservidor = idservidor;
		this.sync = sync;
	}


	public Integer getId() {
		return id;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public Integer getIdejercicio() {
		return idejercicio;
	}


	public void setIdejercicio(Integer idejercicio) {
		this.idejercicio = idejercicio;
	}


	/**
	 * Example: with _IDIOMA_ACTUAL equal to _IDIOMA_EN this returns nombre_en even when that is
	 * null and nombre is set; with any other value, or null, it returns nombre.
	 */
	public String getNombre() {
		String nombreEnIdioma = nombre;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) nombreEnIdioma = nombre_en;
		return nombreEnIdioma;
	}


	/**
	 * Touches only nombre, so under English getNombre keeps returning nombre_en.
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


	public Integer getHuesitos() {
		return huesitos;
	}


	public void setHuesitos(Integer huesitos) {
		this.huesitos = huesitos;
	}
	
	public Integer getPuntos() {
		return puntos;
	}


	public void setPuntos(Integer puntos) {
		this.puntos = puntos;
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


	public Integer getNumero() {
		return numero;
	}


	public void setNumero(Integer numero) {
		this.numero = numero;
	}


	/**
	 * Same language switch as getNombre, between texto_desbloqueo and texto_desbloqueo_en.
	 */
	public String getTexto_desbloqueo() {
		String textoEnIdioma = texto_desbloqueo;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) textoEnIdioma = texto_desbloqueo_en;
		return textoEnIdioma;
	}


	public void setTexto_desbloqueo(String texto_desbloqueo) {
		this.texto_desbloqueo = texto_desbloqueo;
	}


	public String getConsejo() {
		String consejoEnIdioma = consejo;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) consejoEnIdioma = consejo_en;
		return consejoEnIdioma;
	}


	public void setConsejo(String consejo) {
		this.consejo = consejo;
	}


	public Integer getExamen() {
		return examen;
	}


	public void setExamen(Integer examen) {
		this.examen = examen;
	}


	public List<Fase> getFases() {
		return Fase;
	}


	public void setFases(List<Fase> fases) {
		Fase = fases;
	}


	public String getEstado() {
		return estado;
	}


	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	public String getExamen_pregunta() {
		String preguntaEnIdioma = examen_pregunta;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) preguntaEnIdioma = examen_pregunta_en;
		return preguntaEnIdioma;
	}


	public void setExamen_pregunta(String examen_pregunta) {
		this.examen_pregunta = examen_pregunta;
	}


	/**
	 * No language switch: both languages share one value.
	 */
	public String getGif_desbloqueo() {
		return gif_desbloqueo;
	}


	public void setGif_desbloqueo(String gif_desbloqueo) {
		this.gif_desbloqueo = gif_desbloqueo;
	}


	public String getImportante() {
		String importanteEnIdioma = importante;
		if( Utils._IDIOMA_ACTUAL!=null && Utils._IDIOMA_ACTUAL.equals(Utils._IDIOMA_EN) ) importanteEnIdioma = importante_en;
		return importanteEnIdioma;
	}


	public void setImportante(String importante) {
		this.importante = importante;
	}

}
