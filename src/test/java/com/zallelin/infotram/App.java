package com.zallelin.infotram;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zallelin.infotram.ui.StartActivity;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tramserver.TramServer;

/** What the tests do as a user does: start the app, tap the menu and the lists, wait for the loaders. */
final class App {
    private App() {
    }

    static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the loaders and tasks, on their own threads, have done. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void menu(StartActivity activity, int position) {
        click((ListView) ((android.view.ViewGroup) activity.findViewById(R.id.navigation_drawer)).getChildAt(0), position);
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** The row of the list whose item shows the given name. */
    static int position(ListView list, String nom) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(nom)) {
                return i;
            }
        }
        throw new AssertionError(nom + " not in the list");
    }

    static void tap(ListView list, String nom) {
        click(list, position(list, nom));
    }

    static Fragment screen(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The timetable stand-in, on the port that the app's settings name. */
    static TramServer server(Path avisos, int inici, int fi) throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_mobile)).getPort();
        TramServer server = new TramServer(port, Path.of("src/main/res/raw"), avisos, inici, fi);
        server.start();
        return server;
    }
}
