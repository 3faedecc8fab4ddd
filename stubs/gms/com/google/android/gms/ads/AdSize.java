/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * InfoTram calls. No ad is fetched.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
