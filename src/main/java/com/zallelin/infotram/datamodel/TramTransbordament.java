/*
 * Groups two Tram runs, origen and transbord, with two strings and an integer caminar into one
 * mutable value. The constructor stores its arguments as given, without checks or copies, so
 * callers share the same Tram objects with this holder.
 */
package com.zallelin.infotram.datamodel;

public class TramTransbordament {
    private Tram origen;
    private Tram transbord;
    private String destiOrigen;
    private String sortidaTransbord;
    private int caminar;

    /**
     * Parameter order is origen, transbord, destiOrigen, sortidaTransbord, caminar; the two
     * strings sit side by side with the same type, so passing them swapped still compiles.
     */
    public TramTransbordament(Tram origen, Tram transbord, String destiOrigen, String sortidaTransbord, int caminar) {
        this.origen = origen;
        this.transbord = transbord;
        this.caminar = caminar;
        this.destiOrigen = destiOrigen;
        this.sortidaTransbord = sortidaTransbord;
    }

    public Tram getOrigen() {
        return origen;
    }

    public void setOrigen(Tram origen) {
        this.origen = origen;
    }

    public Tram getTransbord() {
        return transbord;
    }

    public void setTransbord(Tram transbord) {
        this.transbord = transbord;
    }

    public String getDestiOrigen() {
        return destiOrigen;
    }

    public void setDestiOrigen(String destiOrigen) {
        this.destiOrigen = destiOrigen;
    }

    public String getSortidaTransbord() {
        return sortidaTransbord;
    }

    public void setSortidaTransbord(String sortidaTransbord) {
        this.sortidaTransbord = sortidaTransbord;
    }

    public int getCaminar() {
        return caminar;
    }

    public void setCaminar(int caminar) {
        this.caminar = caminar;
    }
}
