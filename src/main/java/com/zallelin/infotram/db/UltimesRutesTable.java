/*
 * Defines the ultimes_rutes table: an autoincrementing id plus two non-null integer columns,
 * origen and desti.
 */
package com.zallelin.infotram.db;

import android.database.sqlite.SQLiteDatabase;

public class UltimesRutesTable {
    public static final String ULTIMES_TABLE_NAME = "ultimes_rutes";

    /**
     * Columns
     */
    public static final String KEY_ID = "id";
    public static final String KEY_ORIGEN = "origen";
    public static final String KEY_DESTI = "desti";

    /**
     * AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are deleted,
     * so id order follows insertion order.
     */
    public static final String ULTIMES_TABLE_CREATE = "CREATE TABLE " + ULTIMES_TABLE_NAME + " (" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            KEY_ORIGEN + " INTEGER NOT NULL, " +
            KEY_DESTI +  " INTEGER NOT NULL)";

    /**
     * Called from the helper's onCreate after the other two tables are created.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(ULTIMES_TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
    }
}
