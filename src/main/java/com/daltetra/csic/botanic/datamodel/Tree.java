/*
 * Mutable record for one species sheet: sixteen String fields for names, family, origin, provinces
 * and descriptive texts, plus two string-to-string maps for open and guided search. Every field is
 * set and read through a matching setter and getter with no validation or derived values. The two
 * maps are held by reference, so the tree and whoever built or reads a map share the same object.
 */
package com.daltetra.csic.botanic.datamodel;

import java.util.HashMap;

public class Tree {

	/**
	 * Every String field starts as null and stays null until its setter is called.
	 */
	private String idespecie;
	private String tipo_ficha;
	private String nombre_cientifico_especie;
	private String nombre_cientifico_autor;
	private String nombre_cientifico_infra;
	private String nombre_comun_destacado;
	private String nombre_comun_pi;
	private String procedencia;
	private String familia_t_cientifico;
	private String familia_t_comun;
	private String fichas_curiosidad;
	private String fichas_masinfo;
	private String fichas_distribucion;
	private String fichas_descripcion;
	private String provincias;
	private String fichas_ecologia;
	/**
	 * Null until setOpenSearchKeyValues is called; the getter and setter name it without the s in
	 * Keys.
	 */
	private HashMap<String, String> openSearchKeysValues;
	/**
	 * Null until setGuidedSearchKeysValues is called.
	 */
	private HashMap<String, String> guidedSearchKeysValues;

	public String getIdespecie() {
		return idespecie;
	}

	public String getTipo_ficha() {
		return tipo_ficha;
	}

	public String getNombre_cientifico_especie() {
		return nombre_cientifico_especie;
	}

	public String getNombre_cientifico_autor() {
		return nombre_cientifico_autor;
	}

	public String getNombre_cientifico_infra() {
		return nombre_cientifico_infra;
	}

	public String getNombre_comun_destacado() {
		return nombre_comun_destacado;
	}

	public String getNombre_comun_pi() {
		return nombre_comun_pi;
	}

	public String getProcedencia() {
		return procedencia;
	}

	public String getFamilia_t_cientifico() {
		return familia_t_cientifico;
	}

	public String getFamilia_t_comun() {
		return familia_t_comun;
	}

	public String getFichas_curiosidad() {
		return fichas_curiosidad;
	}

	public String getFichas_masinfo() {
		return fichas_masinfo;
	}

	public String getFichas_distribucion() {
		return fichas_distribucion;
	}

	public String getFichas_descripcion() {
		return fichas_descripcion;
	}

	public String getProvincias() {
		return provincias;
	}

	public String getFichas_ecologia() {
		return fichas_ecologia;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller are seen by every later reader
	 * of this tree.
	 */
	public HashMap<String, String> getOpenSearchKeyValues() {
		return openSearchKeysValues;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public HashMap<String, String> getGuidedSearchKeysValues() {
		return guidedSearchKeysValues;
	}

	/* SETTERS */
	public void setIdespecie(String idespecie) {
		// Setters assign the argument directly, so a null argument clears the field.
		this.idespecie = idespecie;
	}

	public void setTipo_ficha(String tipo_ficha) {
		this.tipo_ficha = tipo_ficha;
	}

	public void setNombre_cientifico_especie(String nombre_cientifico_especie) {
		this.nombre_cientifico_especie = nombre_cientifico_especie;
	}

	public void setNombre_cientifico_autor(String nombre_cientifico_autor) {
		this.nombre_cientifico_autor = nombre_cientifico_autor;
	}

	public void setNombre_cientifico_infra(String nombre_cientifico_infra) {
		this.nombre_cientifico_infra = nombre_cientifico_infra;
	}

	public void setNombre_comun_destacado(String nombre_comun_destacado) {
		this.nombre_comun_destacado = nombre_comun_destacado;
	}

	public void setNombre_comun_pi(String nombre_comun_pi) {
		this.nombre_comun_pi = nombre_comun_pi;
	}

	public void setProcedencia(String procedencia) {
		this.procedencia = procedencia;
	}

	public void setFamilia_t_cientifico(String familia_t_cientifico) {
		this.familia_t_cientifico = familia_t_cientifico;
	}

	public void setFamilia_t_comun(String familia_t_comun) {
		this.familia_t_comun = familia_t_comun;
	}

	public void setFichas_curiosidad(String fichas_curiosidad) {
		this.fichas_curiosidad = fichas_curiosidad;
	}

	public void setFichas_masinfo(String fichas_masinfo) {
		this.fichas_masinfo = fichas_masinfo;
	}

	public void setFichas_distribucion(String fichas_distribucion) {
		this.fichas_distribucion = fichas_distribucion;
	}

	public void setFichas_descripcion(String fichas_descripcion) {
		this.fichas_descripcion = fichas_descripcion;
	}

	public void setProvincias(String provincias) {
		this.provincias = provincias;
	}

	public void setFichas_ecologia(String fichas_ecologia) {
		this.fichas_ecologia = fichas_ecologia;
	}

	/**
	 * Stores the caller's map without copying it; later changes the caller makes to that map show
	 * up in this tree.
	 */
	public void setOpenSearchKeyValues(HashMap<String, String> otherKeys) {
		this.openSearchKeysValues = otherKeys;
	}

	/**
	 * Stores the caller's map without copying it.
	 */
	public void setGuidedSearchKeysValues(HashMap<String, String> guidedKeys) {
		this.guidedSearchKeysValues = guidedKeys;
	}

}
