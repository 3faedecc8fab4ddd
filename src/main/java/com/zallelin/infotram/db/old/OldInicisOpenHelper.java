/*
 * Opens the database file named DB_NAME at version 1 without creating or upgrading any schema. Any
 * table read through this helper must therefore already exist in that file.
 */
package com.zallelin.infotram.db.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OldInicisOpenHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "db_infotram";
    public static final int DATABASE_VERSION = 1;

    public OldInicisOpenHelper(Context context) {
        super(context,DB_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
