/*
 * Manages infotram.db at version 1 through SQLiteOpenHelper, which calls onCreate the first time
 * the database is opened and onUpgrade when the stored version is lower.
 */
package com.zallelin.infotram.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InfoTramDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "infotram.db";
    private static final int DATABASE_VERSION = 1;

    public InfoTramDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the inicis, parades and ultimes_rutes tables in that order, each through its own
     * table class.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        InicisTable.onCreate(database);
        ParadesTable.onCreate(database);
        UltimesRutesTable.onCreate(database);
    }

    /**
     * Passes both versions on to each table class, in the same order as onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        InicisTable.onUpgrade(database, oldVersion, newVersion);
        ParadesTable.onUpgrade(database, oldVersion, newVersion);
        UltimesRutesTable.onUpgrade(database, oldVersion, newVersion);
    }
}
