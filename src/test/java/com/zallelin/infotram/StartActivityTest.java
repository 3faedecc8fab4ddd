/*
 * Checks the first start of StartActivity: an eight-entry drawer that opens by itself, Horaris per
 * avui with SeleccionaRutaFragment, and the stops table filled from the two raw files. The
 * expected rows come from reading parades_baix_info and parades_besos_info with Utils.readFile.
 * Each line is split on ';' into name, codi and lines, then looked up by codi in
 * ParadesContentProvider. A second activity and a recreated one show that neither the stops nor
 * the drawer's menu are added twice.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zallelin.framework.utils.Utils;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.horaris.ui.SeleccionaRutaFragment;
import com.zallelin.infotram.ui.StartActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstStartShowsMenuAndHorarisPerAvuiAndLoadsStopsOnce() {
        StartActivity activity = App.start();

        // The drawer's menu list is the first child of navigation_drawer. Entry 1 is Horaris per
        // avui and entry 6 is Altres apps.
        ListView menu = (ListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0);
        assertEquals(8, menu.getAdapter().getCount());
        assertEquals("Horaris per avui", menu.getAdapter().getItem(1));
        assertEquals("Altres apps", menu.getAdapter().getItem(6));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .isDrawerOpen(activity.findViewById(R.id.navigation_drawer)));
        assertTrue(App.screen(activity) instanceof SeleccionaRutaFragment);
        assertEquals("Horaris per avui", activity.getSupportActionBar().getTitle());
        assertEquals("Trambaix", ((Button) activity.findViewById(R.id.btnTrambaix)).getText().toString());

        List<String> expected = new ArrayList<>(Utils.readFile(R.raw.parades_baix_info, activity.getResources()));
        expected.addAll(Utils.readFile(R.raw.parades_besos_info, activity.getResources()));
        assertEquals(54, expected.size());
        assertEquals(expected.size(), stops(activity));
        for (String line : expected) {
            String[] camps = line.split(";");
            try (Cursor c = activity.getContentResolver().query(ParadesContentProvider.CONTENT_URI, null,
                    "codi=?", new String[] {camps[1]}, null)) {
                // Each codi must match exactly one row, so a duplicated load fails here as well as
                // in the total count.
                assertEquals(line, 1, c.getCount());
                c.moveToFirst();
                assertEquals(camps[0], new Parada(c).getNom());
                assertEquals(Integer.parseInt(camps[2]), new Parada(c).getLinies());
            }
        }

        // A second start finds the preference and loads nothing more; the menu stays closed
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        App.idle();
        assertEquals(expected.size(), stops(again));
        assertTrue(!((DrawerLayout) again.findViewById(R.id.drawer_layout))
                .isDrawerOpen(again.findViewById(R.id.navigation_drawer)));
    }

    /** A rotation restores the menu that was there; it adds no second one. */
    @Test
    public void recreatedActivityKeepsOneMenu() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        App.idle();
        controller.recreate();
        App.idle();
        StartActivity activity = controller.get();
        // After recreate the drawer still holds one child, so the restored menu is not joined by a
        // new one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildCount());
        assertTrue(App.screen(activity) instanceof SeleccionaRutaFragment);
    }

    private static int stops(StartActivity activity) {
        try (Cursor c = activity.getContentResolver().query(ParadesContentProvider.CONTENT_URI, null,
                null, null, null)) {
            return c.getCount();
        }
    }
}
