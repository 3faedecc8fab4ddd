/*
 * Pairs an origin stop with a destination stop, keeping the given Parada references rather than
 * copies, so later changes to either stop show through.
 */
package com.zallelin.infotram.datamodel;

public class UltimesRutesData {
    private Parada origen;
    private Parada desti;

    public UltimesRutesData(Parada origen, Parada desti){
        this.origen = origen;
        this.desti = desti;
    }

    public Parada getOrigen() {
        return origen;
    }

    public void setOrigen(Parada origen) {
        this.origen = origen;
    }
    public Parada getDesti() {
        return desti;
    }

    public void setDesti(Parada desti) {
        this.desti = desti;
    }
}
