/*
 * Holds one tram run as three strings for line, departure and arrival, and clones deeply so the
 * copy gets its own string objects.
 */
package com.zallelin.infotram.datamodel;

import android.util.Log;

public class Tram implements Cloneable {
	String linea;
	String sortida;
	String arribada;

	public Tram() {
	}

	public Tram(String linea, String sortida, String arribada) {
		this.linea = linea;
		this.sortida = sortida;
		this.arribada = arribada;
	}

	public String getLinea() {
		return linea;
	}

	public void setLinea(String linea) {
		this.linea = linea;
	}

	public String getSortida() {
		return sortida;
	}

	public void setSortida(String sortida) {
		this.sortida = sortida;
	}

	public String getArribada() {
		return arribada;
	}

	public void setArribada(String arribada) {
		this.arribada = arribada;
	}

	@Override
	public String toString() {
		return "Tram [linea=" + linea + ", sortida=" + sortida + ", arribada="
				+ arribada + "]";
	}

	/**
	 * All three fields must be non-null, since new String(null) throws NullPointerException;
	 * because Tram implements Cloneable, super.clone succeeds and the catch that logs and returns
	 * null is not reached.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Tram clone = null;
		try {
			clone = (Tram) super.clone();
			clone.setLinea(new String(linea));
			clone.setSortida(new String(sortida));
			clone.setArribada(new String(arribada));
		} catch (CloneNotSupportedException e) {
			Log.e("[Tram]", "No es pot duplicar: " + e.toString());
		}
		return clone;
	}
}
