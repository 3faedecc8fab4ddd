/*
 * Covers favourite stops, both through the Parades preferides screen and through the import of the
 * old databases on first start. star reads which drawable a row's star was created from.
 * preferides and inicis query the two content providers directly, so each check sees the stored
 * state and not only the screen. oldDatabases must write the old tables before StartActivity runs,
 * because the import happens during that first start.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.InicisContentProvider;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.preferides.ui.PreferidesFragment;
import com.zallelin.infotram.ui.StartActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parades preferides, and the start count and favourites of the old version's databases. */
@RunWith(RobolectricTestRunner.class)
public class PreferidesTest {

    /**
     * Builds the row view at the given position and returns the resource id its star drawable came
     * from, so on and off can be told apart.
     */
    private static int star(ListView list, int position) {
        ImageView star = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.imgPref);
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the codi of every stop stored with preferida=1, ordered by codi, reading each row
     * through Parada's cursor constructor.
     */
    private static List<Integer> preferides(Context context) {
        List<Integer> codis = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(ParadesContentProvider.CONTENT_URI, null,
                "preferida=1", null, "codi")) {
            while (c.moveToNext()) {
                codis.add(new Parada(c).getCodi());
            }
        }
        return codis;
    }

    /**
     * Returns the first column of the first row of the start-count provider, so at least one row
     * must exist.
     */
    private static int inicis(Context context) {
        try (Cursor c = context.getContentResolver().query(InicisContentProvider.CONTENT_URI, null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void tapTogglesTheStarAndFavouritesComeFirst() {
        StartActivity activity = App.start();
        App.menu(activity, 3);
        assertTrue(App.screen(activity) instanceof PreferidesFragment);
        ListView list = (ListView) activity.findViewById(R.id.lstPreferides);
        App.idleUntil(() -> list.getAdapter().getCount() == 54);
        App.tap(list, "Glòries");
        // The toggle is stored asynchronously, so this waits until the Glòries row is preferida.
        // Its star is then on and Gorg's is off, and codi 105 is the only stored favourite.
        App.idleUntil(() -> ((Parada) list.getAdapter().getItem(App.position(list, "Glòries"))).isPreferida());
        assertEquals(R.drawable.infotram_btn_rating_star_on_pressed_holo_light, star(list, App.position(list, "Glòries")));
        assertEquals(R.drawable.infotram_btn_rating_star_off_normal_holo_light, star(list, App.position(list, "Gorg")));
        assertEquals(List.of(105), preferides(activity));

        App.menu(activity, 1);
        activity.findViewById(R.id.btnTrambesos).performClick();
        App.idle();
        ListView parades = (ListView) activity.findViewById(R.id.lstOrigen);
        App.idleUntil(() -> parades.getAdapter().getCount() == 25);
        // In Horaris per avui the favourite is listed first among Trambesos's 25 origins.
        assertEquals("Glòries", parades.getAdapter().getItem(0).toString());

        App.menu(activity, 3);
        ListView again = (ListView) activity.findViewById(R.id.lstPreferides);
        App.idleUntil(() -> again.getAdapter().getCount() == 54);
        App.tap(again, "Glòries");
        // A second tap clears the favourite both in the provider and in the row.
        App.idleUntil(() -> preferides(activity).isEmpty());
        App.idleUntil(() -> !((Parada) again.getAdapter().getItem(App.position(again, "Glòries"))).isPreferida());
    }

    /** The old databases, where DbOperaciones looks for them and where its helpers open them. */
    private static void oldDatabases(File... dirs) throws Exception {
        // Each directory gets db_infotram with 37 starts, and db_infotram_parades with Pius XII
        // (codi 5) and Glòries (105) as favourites and Gorg (124) not.
        for (File dir : dirs) {
            dir.mkdirs();
            try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "db_infotram"), null)) {
                db.execSQL("CREATE TABLE infotram (Inicis INTEGER)");
                db.execSQL("INSERT INTO infotram VALUES (37)");
            }
            try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "db_infotram_parades"), null)) {
                db.execSQL("CREATE TABLE parades (nom TEXT, tram TEXT, codi INTEGER, linies INTEGER, latitud DOUBLE,"
                        + " longitud DOUBLE, preferida BOOL)");
                db.execSQL("INSERT INTO parades VALUES ('Pius XII', 'trambaix', 5, 7, 41.3864, 2.1219, 1),"
                        + " ('Glòries', 'trambesos', 105, 56, 41.4030, 2.1875, 1),"
                        + " ('Gorg', 'trambesos', 124, 16, 41.4360, 2.2195, 0)");
            }
        }
    }

    @Test
    public void firstStartImportsTheOldStartCountAndFavourites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The old files are written both to a fixed path and to the app's own database directory.
        // The finally block deletes only the fixed copies and their journals.
        File fixed = new File("/data/data/com.zallelin.infotram/databases");
        oldDatabases(fixed, context.getDatabasePath("db_infotram").getParentFile());
        try {
            StartActivity activity = App.start();
            // 37 starts imported, and this one counted by Horaris per avui
            assertEquals(38, inicis(activity));
            // The two favourites of the old table are imported, in codi order.
            assertEquals(List.of(5, 105), preferides(activity));
        } finally {
            for (String db : new String[] {"db_infotram", "db_infotram_parades"}) {
                Files.deleteIfExists(new File(fixed, db).toPath());
                Files.deleteIfExists(new File(fixed, db + "-journal").toPath());
            }
        }
    }

    @Test
    public void firstStartWithoutOldDatabasesStartsFromZero() {
        StartActivity activity = App.start();
        // Without old databases the count holds only this start's 1, and there are no favourites.
        assertEquals(1, inicis(activity));
        assertTrue(preferides(activity).isEmpty());
    }
}
