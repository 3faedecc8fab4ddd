package com.zallelin.infotram;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zallelin.infotram.ui.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tramserver.TramServer;

/**
 * Starts the app on its Android host here, Robolectric: the timetable stand-in first, then
 * StartActivity as the launcher does. Saves a screenshot of the first start (drawer open) and one
 * of the Horaris per avui screen once the drawer is closed from the action bar, and prints their
 * paths. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TramServer server = App.server(Path.of("stubs/server/avisos.txt"), TramServer.SERVEI_INICI, TramServer.SERVEI_FI);
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(activity.getWindow().getDecorView(), "target/start.png");
            shadowOf(activity).clickMenuItem(android.R.id.home);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(activity.getWindow().getDecorView(), "target/horaris-per-avui.png");
        } finally {
            server.stop();
        }
    }

    private static void screenshot(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawer's animation moves on as it is drawn: the first frame lets it settle
        view.draw(new Canvas(bitmap));
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
