/*
 * Checks when each screen's interstitial shows and which analytics hits are sent, by searching the
 * InterstitialAd and Tracker log tags in Robolectric's ShadowLog. The start count is written
 * straight into the inicis table through its ContentProvider. A screen is then opened, and the
 * main looper is moved on a few seconds of fake time before the logs are searched by ad unit.
 * properTramShows holds the timetable download on a paused executor, to prove that nothing shows
 * before the trams arrive.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.ListView;

import com.zallelin.infotram.db.InicisContentProvider;
import com.zallelin.infotram.ui.StartActivity;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tramserver.TramServer;

/** Each screen's interstitial rule, through the ads stand-in, and the analytics hits. */
@RunWith(RobolectricTestRunner.class)
public class AnuncisTest {

    /**
     * A null selection sets this count in every row of the inicis table.
     */
    private static void inicis(StartActivity activity, int inicis) {
        ContentValues values = new ContentValues();
        values.put("Inicis", inicis);
        activity.getContentResolver().update(InicisContentProvider.CONTENT_URI, values, null, null);
    }

    /**
     * Moves the main looper's fake clock forward so delayed posts due within that time run, with
     * no real waiting.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * True if any InterstitialAd log line so far reads exactly "shown " plus the unit, so earlier
     * lines in the same test count too.
     */
    private static boolean shown(String adUnit) {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.equals("shown " + adUnit));
    }

    @Test
    public void horarisPerAvuiShowsItEveryTwentyStartsAndSendsItsHits() {
        StartActivity activity = App.start();
        // Right after start the interstitial must not show; the count is set to 19 only
        // afterwards.
        wait(4);
        assertFalse(shown("YOUR_SELECCIONA_RUTA_INTERSTITIAL_AD_UNIT_ID"));
        inicis(activity, 19);
        // Item 1 is the screen SideFragment selects at start; tapping it again reopens that screen
        // with the count at 19.
        App.menu(activity, 1);
        wait(4);
        assertTrue(shown("YOUR_SELECCIONA_RUTA_INTERSTITIAL_AD_UNIT_ID"));

        // Choosing the Trambaix network must log the screen view and an event with category Tram
        // and action Trambaix.
        activity.findViewById(R.id.btnTrambaix).performClick();
        App.idle();
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("SeleccionaRutaFragment {type=screenview}")));
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("category=Tram") && log.msg.contains("action=Trambaix")));
    }

    /** Opens the next trams with this start count; the timetable comes only after the first check. */
    private static boolean properTramShows(int inicis) throws Exception {
        // The same service window as HorarisTest uses, so trams are listed at whatever hour the
        // test runs.
        TramServer server = App.server(Files.createTempFile("avisos", ".txt"), 0, 30 * 60);
        try {
            StartActivity activity = App.start();
            inicis(activity, inicis);
            // Each AsyncTask from here on queues on this executor and waits for runAll, while the
            // main looper keeps running.
            PausedExecutorService descarrega = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(descarrega);
            activity.findViewById(R.id.btnTrambaix).performClick();
            App.idle();
            ListView parades = (ListView) activity.findViewById(R.id.lstOrigen);
            // Stops load off the main thread, so the test polls until rows appear.
            App.idleUntil(() -> parades.getAdapter().getCount() > 0);
            App.tap(parades, "Palau Reial");
            App.tap(parades, "Can Clota");
            // Four seconds of fake time with the download still held: no interstitial may show
            // yet.
            wait(4);
            assertFalse(shown("YOUR_PROPER_TRAM_INTERSTITIAL_AD_UNIT_ID"));

            // Releases the held download; once the trams list fills, the screen's rule gets its
            // chance.
            descarrega.runAll();
            ListView trams = (ListView) activity.findViewById(R.id.lstSeguents);
            App.idleUntil(() -> trams.getAdapter().getCount() > 0);
            wait(4);
            return shown("YOUR_PROPER_TRAM_INTERSTITIAL_AD_UNIT_ID");
        } finally {
            // Stopped in finally so the fixed port is free for the next test, even after a failed
            // assertion.
            server.stop();
        }
    }

    @Test
    public void properTramShowsItEveryThirdStartOnceTheTimetableHasCome() throws Exception {
        assertTrue(properTramShows(3));
    }

    @Test
    public void properTramShowsItOnOtherStartsOnlyAtTheWeekend() throws Exception {
        // Read before the run; showing is expected with count 4 only on a Saturday or a Sunday.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(day == Calendar.SATURDAY || day == Calendar.SUNDAY, properTramShows(4));
    }
}
