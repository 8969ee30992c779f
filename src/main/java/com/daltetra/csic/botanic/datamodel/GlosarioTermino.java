/*
 * Mutable data holder for one glossary entry, with five String fields each written by a setter and
 * read by a getter. Nothing is validated, so any field not set stays null.
 */
package com.daltetra.csic.botanic.datamodel;

public class GlosarioTermino {
	private String idglosario;
	private String termino;
	private String texto;
	private String imagen;
	private String alias;

	/**
	 * The accessor pair uses the spelling IdGlosario while the field is idglosario.
	 */
	public String getIdGlosario() {
		return idglosario;
	}

	public String getTermino() {
		return termino;
	}

	public String getTexto() {
		return texto;
	}

	public String getImagen() {
		return imagen;
	}

	public String getAlias() {
		return alias;
	}

	public void setIdGlosario(String idglosario) {
		this.idglosario = idglosario;
	}

	public void setTermino(String termino) {
		this.termino = termino;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
