/*
 * Defines the column names and CREATE statement of the parades table, one row per stop, which
 * Parada(Cursor) reads back by these same names.
 */
package com.zallelin.infotram.db;

import android.database.sqlite.SQLiteDatabase;

public class ParadesTable {
    public static final String PARADES_TABLE_NAME = "parades";

    /**
     * Columns
     */
    public static final String KEY_NOM = "nom";
    public static final String KEY_TRAM = "tram";
    public static final String KEY_CODI = "codi";
    public static final String KEY_LINIES = "linies";
    /**
     * Latitude and longitude are DOUBLE columns, read back with getDouble into Parada's Double
     * fields.
     */
    public static final String KEY_LATITUD = "latitud";
    public static final String KEY_LONGITUD = "longitud";
    /**
     * Declared BOOL, which SQLite stores as a number; Parada treats any value above zero as true.
     */
    public static final String KEY_PREFERIDA = "preferida";
    public static final String VALUE_TRAMBESOS = "trambesos";
    public static final String VALUE_TRAMBAIX = "trambaix";

    public static final String PARADES_TABLE_CREATE = "CREATE TABLE " + PARADES_TABLE_NAME + " (" +
            KEY_NOM + " TEXT NOT NULL, " +
            KEY_TRAM + " TEXT NOT NULL, " +
            KEY_CODI + " INTEGER NOT NULL, " +
            KEY_LINIES + " INTEGER NOT NULL, " +
            KEY_LATITUD + " DOUBLE NOT NULL, " +
            KEY_LONGITUD + " DOUBLE NOT NULL, " +
            KEY_PREFERIDA + " BOOL NOT NULL" + ")";

    /**
     * Executes PARADES_TABLE_CREATE, whose seven columns are all NOT NULL, so every insert must
     * supply each one.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(PARADES_TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
    }
}
