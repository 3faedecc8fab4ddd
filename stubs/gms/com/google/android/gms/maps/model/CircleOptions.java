/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * InfoTram calls.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public LatLng getCenter() {
        return center;
    }
}
