/*
 * Opens the SQLite database named by DB_NAME at version 1 through SQLiteOpenHelper, and publishes
 * the table and column names of its stops table as constants. Both onCreate and onUpgrade are
 * empty, so the helper builds no schema: it only reads a database file that already holds that
 * table, and if the file is missing, an empty database results.
 */
package com.zallelin.infotram.db.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OldParadesOpenHelper extends SQLiteOpenHelper {

    /**
     * Not final, so it can be reassigned; the constructor reads whatever value it holds at that
     * moment.
     */
    public static String DB_NAME = "db_infotram_parades";
    public static final int DATABASE_VERSION = 1;
    public static final String PARADES_TABLE_NAME = "parades";
    public static final String KEY_CODI = "codi";
    public static final String KEY_LATITUD = "latitud";
    public static final String KEY_LINIES = "linies";
    public static final String KEY_LONGITUD = "longitud";
    public static final String KEY_NOM = "nom";
    public static final String KEY_PREFERIDA = "preferida";
    public static final String KEY_TRAM = "tram";

    public OldParadesOpenHelper(Context context) {
        super(context,DB_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
