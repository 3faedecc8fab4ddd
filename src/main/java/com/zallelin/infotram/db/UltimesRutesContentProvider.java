/*
 * Serves the last-routes table through TaulaContentProvider, with CONTENT_URI as the uri whose
 * observers hear each change.
 */
package com.zallelin.infotram.db;

import android.net.Uri;

public class UltimesRutesContentProvider extends TaulaContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.zallelin.infotram.ultimesrutes/ultimesrutes");

    public UltimesRutesContentProvider() {
        super(UltimesRutesTable.ULTIMES_TABLE_NAME);
    }
}
