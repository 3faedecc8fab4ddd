/*
 * Serves the parades table through TaulaContentProvider; clients pass CONTENT_URI, and every write
 * notifies that uri's observers.
 */
package com.zallelin.infotram.db;

import android.net.Uri;

public class ParadesContentProvider extends TaulaContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.zallelin.infotram.parades/parades");

    public ParadesContentProvider() {
        super(ParadesTable.PARADES_TABLE_NAME);
    }
}
