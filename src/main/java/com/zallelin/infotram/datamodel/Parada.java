/*
 * Holds one stop's data: name, code, line count, tram network, coordinates, a favourite flag and a
 * distance that only the setter fills. A stop is built empty, from the current row of a cursor
 * laid out like the parades table, or by copying another stop. Stops sort and print by name.
 */
package com.zallelin.infotram.datamodel;

import android.database.Cursor;

import com.zallelin.infotram.db.ParadesTable;

import java.io.Serializable;

public class Parada implements Comparable<Object>, Serializable{
	/**
	 * Fixed serial id, so stops serialized earlier can still be read back; changing it makes those
	 * stops fail to deserialize.
	 */
	private static final long serialVersionUID = 2966232438325244218L;
	private String nom;
	private int codi;
	private int linies;
	private String tram;
	private Double latitud;
	private Double longitud;
    /**
     * Null until setDistancia is called, since neither constructor fills it.
     */
    private Integer distancia;
    private boolean preferida;

    public Parada(){}

    /**
     * Reads the cursor's current row, so the caller must first move it to a valid row; a missing
     * column makes getColumnIndexOrThrow throw IllegalArgumentException. The stored preferida
     * integer becomes true for any value above zero, so 1 gives true and 0 gives false.
     */
    public Parada(Cursor cursor){
        this.nom = cursor.getString(cursor.getColumnIndexOrThrow(ParadesTable.KEY_NOM));
        this.codi = cursor.getInt(cursor.getColumnIndexOrThrow(ParadesTable.KEY_CODI));
        this.linies = cursor.getInt(cursor.getColumnIndexOrThrow(ParadesTable.KEY_LINIES));
        this.latitud = cursor.getDouble(cursor.getColumnIndexOrThrow(ParadesTable.KEY_LATITUD));
        this.longitud = cursor.getDouble(cursor.getColumnIndexOrThrow(ParadesTable.KEY_LONGITUD));
        this.tram = cursor.getString(cursor.getColumnIndexOrThrow(ParadesTable.KEY_TRAM));
        this.preferida = cursor.getInt(cursor.getColumnIndexOrThrow(ParadesTable.KEY_PREFERIDA)) > 0;
    }

    /**
     * Copies every field except distancia, so the copy's distancia stays null.
     */
    public Parada(Parada parada){
        this.nom = parada.getNom();
        this.codi = parada.getCodi();
        this.linies = parada.getLinies();
        this.latitud = parada.getLatitud();
        this.longitud = parada.getLongitud();
        this.tram = parada.getTram();
        this.preferida = parada.isPreferida();
    }

    public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public int getCodi() {
		return codi;
	}
	public void setCodi(int codi) {
		this.codi = codi;
	}
	public int getLinies() {
		return linies;
	}
	public void setLinies(int linies) {
		this.linies = linies;
	}
	public Double getLatitud() {
		return latitud;
	}
	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}
	public Double getLongitud() {
		return longitud;
	}
	public void setLongitud(Double longitud) {
		this.longitud = longitud;
	}
    public Integer getDistancia() {
        return distancia;
    }
    public void setDistancia(Integer distancia) {
        this.distancia = distancia;
    }

	public String getTram() {
		return tram;
	}
	public void setTram(String tram) {
		this.tram = tram;
	}

    public boolean isPreferida() {
        return preferida;
    }

    public void setPreferida(boolean preferida) {
        this.preferida = preferida;
    }

    /**
     * Orders stops alphabetically by nom with String.compareTo; the argument must be a Parada or
     * the cast throws ClassCastException, and both names must be non-null.
     */
    @Override
    public int compareTo(Object parada) {
        Parada p = (Parada) parada;
        return this.nom.compareTo(p.getNom());
    }

    @Override
    public String toString() {
        return nom;
    }
}
