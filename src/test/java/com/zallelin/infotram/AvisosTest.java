/*
 * Drives the notices screen end to end with a notices file served by the local TramServer. Drawer
 * item 7 must start Avisos; Robolectric only records the intent, so the test builds the activity
 * from it. A third test feeds SaxParser an RSS string directly to pin which elements fill an Avis.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallelin.infotram.auxiliar.SaxParser;
import com.zallelin.infotram.datamodel.Avis;
import com.zallelin.infotram.ui.StartActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tramserver.TramServer;

/** Avisos from the drawer, with the notices feed of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AvisosTest {

    /**
     * Each line of the served file is a title and a link separated by a semicolon, as the first
     * test writes them; an empty string serves no notices.
     */
    private static Avisos openFromMenu(String avisos) throws Exception {
        Path fitxer = Files.createTempFile("avisos", ".txt");
        Files.writeString(fitxer, avisos);
        TramServer server = App.server(fitxer, TramServer.SERVEI_INICI, TramServer.SERVEI_FI);
        try {
            StartActivity start = App.start();
            App.menu(start, 7);
            // The next activity is not launched, only recorded, so its target class is checked
            // before building it.
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(Avisos.class.getName(), intent.getComponent().getClassName());
            Avisos activity = Robolectric.buildActivity(Avisos.class, intent).setup().get();
            // Either outcome ends the wait: the empty message shown, or an adapter set on the
            // list.
            App.idleUntil(() -> activity.findViewById(R.id.txtNoAvisos).getVisibility() == View.VISIBLE
                    || ((ListView) activity.findViewById(R.id.lstAvisos)).getAdapter() != null);
            return activity;
        } finally {
            // The server stops once the screen has loaded; the rows already read stay in the
            // adapter for the assertions.
            server.stop();
        }
    }

    @Test
    public void noticesAreListedAndOpenTheirLink() throws Exception {
        Avisos activity = openFromMenu("Tall a Francesc Macià & Numància;http://localhost/avisos/1\nT3 desviat;http://localhost/avisos/2\n");
        ListView list = (ListView) activity.findViewById(R.id.lstAvisos);
        assertEquals(2, list.getAdapter().getCount());
        // With rows present, the empty message is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoAvisos).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Tall a Francesc Macià & Numància", ((TextView) first.findViewById(R.id.txtTitol)).getText().toString());
        // The first row's description is a fixed prompt, not text from the file.
        assertEquals("Clica per obtenir més informació", ((TextView) first.findViewById(R.id.txtDescripcio)).getText().toString());

        // Tapping row 1 must start a VIEW intent on the link from the file's second line.
        App.click(list, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost/avisos/2", web.getDataString());
    }

    @Test
    public void withoutNoticesSaysSo() throws Exception {
        Avisos activity = openFromMenu("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoAvisos).getVisibility());
    }

    @Test
    public void saxParserReadsTheItemsNotTheChannel() {
        // ISO-8859-1 is declared and also used to encode, so accented titles survive; the
        // channel's own title, link and description must not become an Avis.
        String rss = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><rss version=\"2.0\"><channel>"
                + "<title>Avisos</title><link>http://localhost/</link><description>Canal</description>"
                + "<item><title>Parada Fòrum tancada</title><link>http://localhost/a</link>"
                + "<description>Fins dilluns</description></item>"
                + "<item><title>Nou horari</title><link>http://localhost/b</link><pubDate>Mon</pubDate></item>"
                + "</channel></rss>";
        // descripcio receives each item's link, not its description element; the second item has
        // no description and still gets its link.
        List<Avis> avisos = new SaxParser().parsear(new ByteArrayInputStream(rss.getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals(2, avisos.size());
        assertEquals("Parada Fòrum tancada", avisos.get(0).getTitol());
        assertEquals("http://localhost/a", avisos.get(0).getDescripcio());
        assertEquals("Nou horari", avisos.get(1).getTitol());
        assertEquals("http://localhost/b", avisos.get(1).getDescripcio());
    }
}
