/*
 * Holds one notice as a title and a second text; the SAX parser test shows an item's link landing
 * in descripcio.
 */
package com.zallelin.infotram.datamodel;

public class Avis {
	private String titol;
	private String descripcio;

	public String getTitol() {
		return titol;
	}

	public void setTitol(String titol) {
		this.titol = titol;
	}

	public String getDescripcio() {
		return descripcio;
	}

	public void setDescripcio(String descripcio) {
		this.descripcio = descripcio;
	}
}
