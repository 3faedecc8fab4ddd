/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * InfoTram calls. No ad is fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
