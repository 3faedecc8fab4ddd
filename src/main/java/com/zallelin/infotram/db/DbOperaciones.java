/*
 * Reads data from databases stored under a fixed app directory, first checking that each file
 * opens read-only. getInicisV1 returns a stored counter and getPreferidesV1 returns the favourite
 * stops. Both return an empty result, 0 or an empty list, when the file cannot be opened, and each
 * closes its cursor and database before returning.
 */
package com.zallelin.infotram.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.old.OldInicisOpenHelper;
import com.zallelin.infotram.db.old.OldParadesOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbOperaciones {
    private Context context;
    /**
     * Hard-coded to this package's databases directory; checkDataBase appends the database name to
     * it.
     */
    private static String DB_PATH = "/data/data/com.zallelin.infotram/databases/";

    public DbOperaciones(Context context) {
        this.context = context;
    }

	/**
	 * Every row is read and only the last row's Inicis value is kept, so rows holding 3 then 5
	 * give 5; a table with no rows leaves 0.
	 */
	public int getInicisV1() {
		int inicis = 0;
        // Primer comprovar quina versió
        if (checkDataBase("db_infotram")) {
            OldInicisOpenHelper coh = new OldInicisOpenHelper(context);
            SQLiteDatabase db = coh.getWritableDatabase();
            Cursor c = db.query("infotram",
                    new String[] { "Inicis" }, null, null,
                    null, null, null);
            while (c.moveToNext()) {
                inicis = c.getInt(0);
            }
            c.close();
            db.close();
        } 

		return inicis;
	}

    /**
     * Each row of the parades table goes through Parada(Cursor), so the table must have every
     * column that constructor reads; rows whose preferida is 0 are dropped.
     */
    public List<Parada> getPreferidesV1() {
        List<Parada> parades = new ArrayList<Parada>();
        Parada elem;
        if (checkDataBase(OldParadesOpenHelper.DB_NAME)) {
            OldParadesOpenHelper poh = new OldParadesOpenHelper(context);
            SQLiteDatabase db = poh.getReadableDatabase();
            Cursor c = db.query("parades", new String[] { "*" },
                    null, null, null, null, null);

            while (c.moveToNext()) {
                elem = new Parada(c);
                if (elem.isPreferida())
                    parades.add(elem);
            }
            c.close();
            db.close();
        }

        return parades;
    }

    /**
     * Returns true only if the file at DB_PATH plus the name opens read-only; any SQLiteException,
     * such as a missing file, yields false. The handle is closed straight away.
     */
    private boolean checkDataBase(String db_name) {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + db_name;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB == null ? false : true;
    }
}
