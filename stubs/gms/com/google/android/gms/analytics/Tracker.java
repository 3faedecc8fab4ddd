/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * InfoTram calls. send logs each hit with the screen name (tag Tracker).
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String propertyId;
    private String screenName;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", propertyId + " " + screenName + " " + hit);
    }
}
