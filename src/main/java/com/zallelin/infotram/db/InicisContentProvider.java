/*
 * Serves the inicis table through TaulaContentProvider at CONTENT_URI, which the tests update to
 * set the start count.
 */
package com.zallelin.infotram.db;

import android.net.Uri;

public class InicisContentProvider extends TaulaContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.zallelin.infotram.inicis/inicis");

    public InicisContentProvider() {
        super(InicisTable.INICIS_TABLE_NAME);
    }
}
