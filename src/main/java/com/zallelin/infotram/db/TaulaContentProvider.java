/*
 * Maps each ContentProvider call straight onto the single SQLite table its subclass names, without
 * parsing the uri for routing. The uri only chooses which observers hear a change and which one a
 * query cursor watches. onCreate builds the helper, and every later call opens the database
 * through it on demand.
 */
package com.zallelin.infotram.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider d'una taula de InfoTramDatabaseHelper. Cada canvi avisa els observadors de
 * l'uri, i les consultes s'hi registren, perquè els loaders es recarreguin.
 */
public abstract class TaulaContentProvider extends ContentProvider {
    /**
     * Created in onCreate, which the system runs before any query or write reaches this provider.
     */
    private InfoTramDatabaseHelper database;
    private final String taula;

    protected TaulaContentProvider(String taula) {
        this.taula = taula;
    }

    @Override
    public boolean onCreate() {
        database = new InfoTramDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is never parsed, so an id appended to it does not narrow the result; only
        // selection and selectionArgs filter rows.
        Cursor cursor = database.getReadableDatabase().query(taula, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row is not inserted, and that value is
        // appended to the uri just like a real id.
        long id = database.getWritableDatabase().insert(taula, null, values);
        // Notifying after the write means observers that reload see the new row.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection applies the values to every row of
        // the table.
        int files = database.getWritableDatabase().update(taula, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return files;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row; the count returned is what the database reports.
        int files = database.getWritableDatabase().delete(taula, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return files;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
