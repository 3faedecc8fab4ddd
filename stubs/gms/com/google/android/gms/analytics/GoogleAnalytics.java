/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * InfoTram calls. Hits are logged, not sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker(propertyId);
    }
}
