/*
 * Mutable record for one answer of an identification key, with nine String fields and a selection
 * flag, filled through setters and read back through getters. No value is checked or derived from
 * another. Several fields share names with Key (texto, alias, imagen, tipo, seleccion, respuesta,
 * idFicha).
 */
package com.daltetra.csic.botanic.datamodel;

public class Answer {

	private String id;
	private String idFicha;
	private String following_idclave;
	private String alias;
	private String texto;
	private String seleccion;
	private String imagen;
	private String tipo;
	private String respuesta;
	/**
	 * The only non-String field; it is false until setSelected is called.
	 */
	private boolean isSelected;

	public String getId() {
		return id;
	}

	public String getIdFicha() {
		return idFicha;
	}

	public String getFollowing_idclave() {
		return following_idclave;
	}

	public String getAlias() {
		return alias;
	}

	public String getTexto() {
		return texto;
	}

	public String getSeleccion() {
		return seleccion;
	}

	public String getImagen() {
		return imagen;
	}

	public String getTipo() {
		return tipo;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/*- SETTERS -*/
	public void setId(String id) {
		// Each setter stores the given reference unchanged, so null is accepted and later returned
		// by the getter.
		this.id = id;
	}

	public void setIdFicha(String idFicha) {
		this.idFicha = idFicha;
	}

	public void setFollowing_idclave(String following_idclave) {
		this.following_idclave = following_idclave;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setTexto(String texto) {
		this.texto = texto;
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

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
