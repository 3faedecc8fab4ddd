/*
 * Calls DescarregaHoraris directly, without any screen, on URLs built the way the app builds them.
 * The local TramServer runs for each test, started before it and stopped after. directe reads the
 * mobile URL and transbordament the desktop URL, and each test pins the first rows parsed.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.datamodel.TramTransbordament;
import com.zallelin.infotram.horaris.ws.DescarregaHoraris;

import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tramserver.TramServer;

/** DescarregaHoraris on the timetable stand-in's pages, asked as ProperTramFragment asks. */
@RunWith(RobolectricTestRunner.class)
public class DescarregaHorarisTest {
    private TramServer server;

    @Before
    public void startServer() throws Exception {
        // Real service hours, so the list ends with the last departure before the end of service;
        // the notices path is relative to the working directory.
        server = App.server(Path.of("stubs/server/avisos.txt"), TramServer.SERVEI_INICI, TramServer.SERVEI_FI);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Appends to the base URL resource the url_params pattern filled with the network, the two
     * stop numbers, a fixed day and hour already URL-encoded (%2F is the slash, %3A the colon) and
     * the time parameter; url_params must take these six values in this order.
     */
    private static String url(int url, int origen, int desti) {
        Context context = RuntimeEnvironment.getApplication();
        // Monday 21/12/2026 from 08:00, URL-encoded as HorarisDiaDeterminatFragment does
        return context.getString(url) + String.format(context.getString(R.string.url_params), "trambaix",
                origen, desti, "21%2F12%2F2026", "08%3A00", context.getString(R.string.url_param_time));
    }

    @Test
    public void directeReadsLineAndTimesOfEachTram() {
        // Francesc Macià to Zona Universitària: T1, T2 and T3 leave from the end of the line
        List<Tram> trams = new DescarregaHoraris().directe(url(R.string.url_mobile, 1, 7));
        // Each line's first tram leaves two minutes after the previous line's and takes twelve
        // minutes, 08:02 to 08:14; T1 comes back seven minutes after its first departure.
        assertEquals("Tram [linea=T1, sortida=08:02, arribada=08:14]", trams.get(0).toString());
        assertEquals("Tram [linea=T2, sortida=08:04, arribada=08:16]", trams.get(1).toString());
        assertEquals("Tram [linea=T3, sortida=08:06, arribada=08:18]", trams.get(2).toString());
        assertEquals("Tram [linea=T1, sortida=08:09, arribada=08:21]", trams.get(3).toString());
        // The last departure is the last one before the end of service at 00:30
        assertEquals("00:29", trams.get(trams.size() - 1).getSortida());
    }

    @Test
    public void transbordamentPairsTheTwoLegsWithTheTransferStops() {
        // Bon Viatge (T1) to Llevant-Les Planes (T2), changing at Fontsanta-Fatjó
        List<TramTransbordament> trams = new DescarregaHoraris().transbordament(url(R.string.url_desktop, 21, 24));
        // Each TramTransbordament pairs a first leg, getOrigen, with a second, getTransbord; here
        // the first arrives at 08:04 and the second leaves at 08:07, a three-minute wait.
        TramTransbordament first = trams.get(0);
        assertEquals("Tram [linea=T1, sortida=08:02, arribada=08:04]", first.getOrigen().toString());
        assertEquals("Tram [linea=T2, sortida=08:07, arribada=08:13]", first.getTransbord().toString());
        // The first leg ends at the same stop where the second leg starts.
        assertEquals("Fontsanta-Fatjó", first.getDestiOrigen());
        assertEquals("Fontsanta-Fatjó", first.getSortidaTransbord());
        // getCaminar gives -1 for this pair, whose legs share the transfer stop.
        assertEquals(-1, first.getCaminar());
        // The second pair's first leg leaves seven minutes after the first pair's, 08:02 then
        // 08:09.
        assertEquals("Tram [linea=T1, sortida=08:09, arribada=08:11]", trams.get(1).getOrigen().toString());
    }
}
