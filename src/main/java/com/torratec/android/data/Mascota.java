package com.torratec.android.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A pet, as the server sends it and as the mascota table stores it. fecha_nacimiento is
 * yyyy-MM-dd and foto the stored file name.
 */
public class Mascota implements Serializable{

	@Expose
	private Integer id;
	@Expose
	private Integer idusuario;
	@Expose
	private String nombre;
	@Expose
	private String fecha_nacimiento;
	@Expose
	private String raza;
	@Expose
	private String sexo;
	@Expose
	private String tamano;
	@Expose
	private String foto;
	@Expose
	private Integer puntos;
	@Expose
	private String created_at;
	@Expose
	private Integer idservidor;
	@Expose
	private Integer sync;

	public Mascota(){
	}

	/**
	 * Mascota(0) is the "add" cell of the pets grid.
	 */
	public Mascota(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getFecha_nacimiento() {
		return fecha_nacimiento;
	}

	public String getRaza() {
		return raza;
	}

	public String getSexo() {
		return sexo;
	}

	public String getTamano() {
		return tamano;
	}

	public String getFoto() {
		return foto;
	}

	public Integer getPuntos() {
		return puntos;
	}
}
