/*
 * Runs the timetable screens through StartActivity as a user would, against the local TramServer
 * that each test starts with startServer and that the @After method stops. tria presses a network
 * button and taps two stops in lstOrigen, which must open ProperTramFragment; route then waits for
 * the lstSeguents rows. The tests cover a direct route and its saving as a last route, the
 * download starting again after the activity stops, a route with a transfer, a chosen day with its
 * date dialog, and the error dialog when no server answers.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallelin.infotram.auxiliar.Temps;
import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.datamodel.TramTransbordament;
import com.zallelin.infotram.horaris.ui.HorarisDiaDeterminatFragment;
import com.zallelin.infotram.horaris.ui.ProperTramFragment;
import com.zallelin.infotram.horaris.ui.SeleccionaRutaFragment;
import com.zallelin.infotram.ui.StartActivity;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tramserver.TramServer;

/** Horaris per avui, Horaris dia determinat and the next trams, against the timetable stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HorarisTest {
    private TramServer server;

    private void startServer() throws Exception {
        // Trams all day long, so that the day's next trams don't hang on the hour the tests run at
        server = App.server(Files.createTempFile("avisos", ".txt"), 0, 30 * 60);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Rows arrive from work off the main thread, so this polls until there is at least one,
     * failing after App.idleUntil's 20 seconds.
     */
    private static ListView list(StartActivity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        App.idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A network, an origin, a destination: the next trams' screen, its download started. */
    private static void tria(StartActivity activity, int button, String origen, String desti) {
        // Both taps go to the same list: the first sets the origin, the second the destination,
        // and that opens the trams screen.
        activity.findViewById(button).performClick();
        App.idle();
        ListView parades = list(activity, R.id.lstOrigen);
        App.tap(parades, origen);
        App.tap(parades, desti);
        assertTrue(App.screen(activity) instanceof ProperTramFragment);
    }

    /** Trambaix, an origin, a destination: the next trams; then the route among the last routes. */
    private static ListView route(StartActivity activity, int button, String origen, String desti) {
        // Waits for the trams, which only appear once the download begun by tria has finished.
        tria(activity, button, origen, desti);
        return list(activity, R.id.lstSeguents);
    }

    @Test
    public void directRouteTodayListsNextTramsAndIsSavedAsLastRoute() throws Exception {
        startServer();
        StartActivity activity = App.start();
        ListView trams = route(activity, R.id.btnTrambaix, "Francesc Macià", "Zona Universitària");

        // Searched from the activity's content root, which holds the trams screen's header.
        assertEquals("Francesc Macià", text(activity.findViewById(android.R.id.content), R.id.txtOrigen));
        // Every row must be on T1, T2 or T3 and leave at a time Temps.horaPasada does not count as
        // past.
        for (int i = 0; i < trams.getAdapter().getCount(); i++) {
            Tram tram = (Tram) trams.getAdapter().getItem(i);
            assertTrue(tram.getLinea(), tram.getLinea().matches("T[123]"));
            assertFalse(tram.getSortida(), Temps.horaPasada(tram.getSortida()));
        }
        Tram first = (Tram) trams.getAdapter().getItem(0);
        View row = trams.getAdapter().getView(0, null, trams);
        assertEquals(first.getLinea(), text(row, R.id.txtLinea));
        assertEquals(first.getSortida(), text(row, R.id.txtSortida));
        assertEquals(first.getArribada(), text(row, R.id.txtArribada));
        // Departure to arrival in hours:minutes within brackets; this route takes twelve minutes,
        // as 08:02 to 08:14 in DescarregaHorarisTest.
        assertEquals("(0:12)", text(row, R.id.txtDurada));
        // Minutes until departure, with "minut" or "minuts" allowed by the optional s.
        assertTrue(text(row, R.id.txtTemps), text(row, R.id.txtTemps).matches("\\d+ minuts?"));

        // Back from the trams of today gives Horaris per avui, with the route among the last routes
        activity.onBackPressed();
        App.idle();
        // The route just taken must be row 0 of the last routes, origin and destination in their
        // own fields.
        ListView rutes = list(activity, R.id.lstRutes);
        assertTrue(App.screen(activity) instanceof SeleccionaRutaFragment);
        assertEquals("Francesc Macià", text(rutes.getAdapter().getView(0, null, rutes), R.id.txtOrigen));
        assertEquals("Zona Universitària", text(rutes.getAdapter().getView(0, null, rutes), R.id.txtDesti));
        // Tapping the saved route opens the trams screen again, which must download and list
        // trams.
        App.click(rutes, 0);
        assertTrue(App.screen(activity) instanceof ProperTramFragment);
        assertTrue(list(activity, R.id.lstSeguents).getAdapter().getCount() > 0);
    }

    /** Leaving the trams while they download stops the download; coming back downloads them again. */
    @Test
    public void leavingWhileDownloadingDownloadsAgainOnReturn() throws Exception {
        startServer();
        // Built by hand to keep the ActivityController, so the same activity can be paused,
        // stopped, restarted and resumed.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        App.idle();
        StartActivity activity = controller.get();
        tria(activity, R.id.btnTrambaix, "Francesc Macià", "Zona Universitària");
        // Nothing waits after tria, so the activity stops while the download is still under way.
        controller.pause().stop();
        App.idle();
        controller.restart().resume();
        // Rows here can only come from a download started again on resume.
        assertTrue(list(activity, R.id.lstSeguents).getAdapter().getCount() > 0);
    }

    @Test
    public void routeWithTransferShowsBothLegsAndTransferStops() throws Exception {
        startServer();
        StartActivity activity = App.start();
        ListView trams = route(activity, R.id.btnTrambaix, "Bon Viatge", "Llevant-Les Planes");

        View screen = activity.findViewById(android.R.id.content);
        // The header splits the route at the transfer stop, each half written as "from - to".
        assertEquals("Bon Viatge - Fontsanta-Fatjó", text(screen, R.id.txtOrigen));
        assertEquals("Fontsanta-Fatjó - Llevant-Les Planes", text(screen, R.id.txtDesti));
        // Items are TramTransbordament: the first leg runs on T1 and the second on T2.
        TramTransbordament tram = (TramTransbordament) trams.getAdapter().getItem(0);
        assertEquals("T1", tram.getOrigen().getLinea());
        assertEquals("T2", tram.getTransbord().getLinea());
        View row = trams.getAdapter().getView(0, null, trams);
        assertEquals("T1", text(row, R.id.txtLinea1));
        assertEquals("T2", text(row, R.id.txtLinea2));
        // The second leg's arrival has its own field in the row.
        assertEquals(tram.getTransbord().getArribada(), text(row, R.id.txtArribadaHora2));
    }

    @Test
    public void dayChosenShowsItsTramsFromTheFirstHourAndAsksForTheDateFirst() throws Exception {
        startServer();
        StartActivity activity = App.start();
        // Item 2 opens the chosen-day screen.
        App.menu(activity, 2);
        assertTrue(App.screen(activity) instanceof HorarisDiaDeterminatFragment);
        ListView parades = (ListView) activity.findViewById(R.id.lstParades);
        // The button is pressed again on every poll until the stop list fills, so the test does
        // not depend on when the first press takes effect.
        App.idleUntil(() -> {
            activity.findViewById(R.id.btnTrambesos).performClick();
            return parades.getAdapter().getCount() > 0;
        });
        // Two stops without a date must not open the trams: a toast asks for the date and the
        // screen stays.
        App.tap(parades, "Ciutadella | Vila Olímpica");
        App.tap(parades, "Wellington");
        assertEquals(activity.getString(R.string.dia_determinat_falta_data), ShadowToast.getTextOfLatestToast());
        assertTrue(App.screen(activity) instanceof HorarisDiaDeterminatFragment);

        activity.findViewById(R.id.btnData).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month, shown as 12 in the title
        // below.
        dialog.updateDate(2026, 11, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // Only one stop is tapped after the date is set, so the earlier choice must still hold for
        // the trams to open.
        App.tap(parades, "Glòries");

        assertTrue(App.screen(activity) instanceof ProperTramFragment);
        assertEquals("Horaris del 20/12/2026", activity.getSupportActionBar().getTitle());
        ListView trams = list(activity, R.id.lstSeguents);
        Tram first = (Tram) trams.getAdapter().getItem(0);
        assertEquals("T4", first.getLinea());
        // A chosen day lists trams from the first of the day, whose departures start in hour 05,
        // not from the current time.
        assertTrue(first.getSortida(), first.getSortida().startsWith("05:"));
        // The time-to-departure field is hidden on a chosen day.
        assertEquals(View.GONE, trams.getAdapter().getView(0, null, trams).findViewById(R.id.txtTemps).getVisibility());

        // Back returns to the chosen-day screen and restores its action bar title.
        activity.onBackPressed();
        App.idle();
        assertTrue(App.screen(activity) instanceof HorarisDiaDeterminatFragment);
        assertEquals("Horaris dia determinat", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void serverDownShowsTheErrorDialog() {
        // No server is started, so nothing answers on the timetable port.
        StartActivity activity = App.start();
        tria(activity, R.id.btnTrambaix, "Can Rigal", "Montesa");
        // After its retries the download gives up: the searching dialog goes, the error dialog shows
        App.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Once the latest dialog is no longer the ProgressDialog, it must be the error, with title
        // and message from resources.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.proper_tram_error_horaris_titol), shadowOf(error).getTitle());
        assertEquals(activity.getString(R.string.proper_tram_error_horaris_missatge), shadowOf(error).getMessage());
    }
}
