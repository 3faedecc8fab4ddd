/*
 * Defines the inicis table: one non-null integer column, Inicis, with no key, so nothing limits it
 * to a single row.
 */
package com.zallelin.infotram.db;

import android.database.sqlite.SQLiteDatabase;

public class InicisTable {
    public static final String INICIS_TABLE_NAME = "inicis";

    /**
     * Columns
     */
    public static final String KEY_INICIS = "Inicis";

    public static final String INFOTRAM_TABLE_CREATE = "CREATE TABLE " + INICIS_TABLE_NAME + " (" +
            KEY_INICIS + " INTEGER" + " NOT NULL)";

    /**
     * Runs once from the helper's onCreate; running it again fails because the table already
     * exists.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(INFOTRAM_TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
    }
}
