/*
 * Mutable data holder for one node of an identification key, with nine String fields exposed
 * through plain getters and setters. Nothing is checked or derived. The tipo value is read by
 * BusquedaAbiertaFragment to choose the adapter mode and whether list dividers are drawn.
 */
package com.daltetra.csic.botanic.datamodel;

public class Key {
	private String idclave;
	private String texto;
	private String respuesta;
	private String opciones;
	private String alias;
	private String idFicha;
	private String seleccion;
	private String imagen;
	private String tipo;

	public String getIdclave() {
		return idclave;
	}

	public String getTexto() {
		return texto;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public String getOpciones() {
		return opciones;
	}

	public String getAlias() {
		return alias;
	}

	public String getIdFicha() {
		return idFicha;
	}

	public String getSeleccion() {
		return seleccion;
	}

	public String getImagen() {
		return imagen;
	}

	/**
	 * May return null if setTipo was never called, and callers that call equals on it will then
	 * fail.
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * Setters keep whatever reference they are given, including null.
	 */
	public void setIdclave(String idclave) {
		this.idclave = idclave;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	public void setOpciones(String opciones) {
		this.opciones = opciones;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setIdFicha(String idFicha) {
		this.idFicha = idFicha;
	}

	public void setSeleccion(String seleccion) {
		this.seleccion = seleccion;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

}
