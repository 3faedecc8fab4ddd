/*
 * Checks the drawer entries that open outside pages, and what the back key does on the two
 * timetable screens that handle it. back presses the key and then runs pending work, so the next
 * assertion sees the resulting fragment. The back tests end by checking that a final back finishes
 * the activity.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallelin.infotram.horaris.ui.HorarisDiaDeterminatFragment;
import com.zallelin.infotram.horaris.ui.ParadesFragment;
import com.zallelin.infotram.horaris.ui.SeleccionaRutaFragment;
import com.zallelin.infotram.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's links, and the back key on each screen that has its own. */
@RunWith(RobolectricTestRunner.class)
public class NavegacioTest {

    private static void back(StartActivity activity) {
        activity.onBackPressed();
        App.idle();
    }

    @Test
    public void valorarAndAltresAppsOpenTheirPages() {
        StartActivity activity = App.start();
        // Entries 5 and 6 fire ACTION_VIEW intents carrying the URLs from the comu_url_valorar and
        // comu_url_apps strings. The screen underneath stays on SeleccionaRutaFragment.
        App.menu(activity, 5);
        Intent valorar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, valorar.getAction());
        assertEquals(activity.getString(R.string.comu_url_valorar), valorar.getDataString());
        App.menu(activity, 6);
        Intent apps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals(activity.getString(R.string.comu_url_apps), apps.getDataString());
        assertTrue(App.screen(activity) instanceof SeleccionaRutaFragment);
    }

    @Test
    public void backInParadesGivesTheOriginsAgainThenHorarisPerAvuiThenCloses() {
        StartActivity activity = App.start();
        // Trambaix shows its 29 stops as origins, and tapping Montesa leaves 28 in the same list.
        activity.findViewById(R.id.btnTrambaix).performClick();
        App.idle();
        ListView parades = (ListView) activity.findViewById(R.id.lstOrigen);
        App.idleUntil(() -> parades.getAdapter().getCount() == 29);
        App.tap(parades, "Montesa");
        assertEquals(28, parades.getAdapter().getCount());

        // The first back stays in ParadesFragment and restores the 29 origins and the origin
        // title. The second back reaches SeleccionaRutaFragment, and only the third finishes the
        // activity.
        back(activity);
        assertTrue(App.screen(activity) instanceof ParadesFragment);
        assertEquals(29, parades.getAdapter().getCount());
        assertEquals(activity.getString(R.string.origen_parada_origen),
                ((TextView) activity.findViewById(R.id.txtTitol)).getText().toString());
        back(activity);
        assertTrue(App.screen(activity) instanceof SeleccionaRutaFragment);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInHorarisDiaDeterminatGivesTheWholeListAgainThenCloses() {
        StartActivity activity = App.start();
        App.menu(activity, 2);
        ListView parades = (ListView) activity.findViewById(R.id.lstParades);
        // The Trambesos click is repeated inside the poll until the list holds that line's 25
        // stops.
        App.idleUntil(() -> {
            activity.findViewById(R.id.btnTrambesos).performClick();
            return parades.getAdapter().getCount() == 25;
        });
        App.tap(parades, "Besòs");
        assertEquals(24, parades.getAdapter().getCount());

        // Back after choosing Besòs brings the full 25-stop list back on the same fragment, and a
        // second back finishes the activity.
        back(activity);
        assertTrue(App.screen(activity) instanceof HorarisDiaDeterminatFragment);
        assertEquals(25, parades.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
