/*
 * Checks Temps.calculTemps, whose element 0 is the time left until an HH:mm departure and element
 * 1 the duration up to the arrival, and also checks Temps.horaPasada. ara builds times from the
 * wall clock. sameMinute repeats any check during which the minute turned over, so each
 * expectation is computed within one minute.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zallelin.infotram.auxiliar.Temps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time left, the duration and the trams already gone, around the clock's own minute. */
@RunWith(RobolectricTestRunner.class)
public class TempsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The hour, HH:mm, this many minutes from now. */
    private static String ara(int minuts) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minuts * 60000L));
    }

    /** Runs the check again if the minute turned over while it ran. */
    private static <T> T sameMinute(Supplier<T> check) {
        // The minute is read before and after the check, and on a mismatch the loop runs the check
        // again with fresh times.
        while (true) {
            String before = ara(0);
            T result = check.get();
            if (before.equals(ara(0))) {
                return result;
            }
        }
    }

    private String falta(int minuts) {
        return sameMinute(() -> Temps.calculTemps(context, ara(minuts), ara(minuts + 12))[0]);
    }

    @Test
    public void calculTempsGivesTimeLeftInMinutesThenHours() {
        assertEquals("1 minut", falta(1));
        assertEquals("45 minuts", falta(45));
        // Up to 60 the answer is in minutes. 90 gives 1 hora and 11:59 gives 11 hores, so hours
        // are whole and cut down.
        assertEquals("60 minuts", falta(60));
        assertEquals("1 hora", falta(90));
        assertEquals("2 hores", falta(120));
        assertEquals("11 hores", falta(11 * 60 + 59));
        assertEquals("12 hores", falta(12 * 60));
        // A departure already gone is taken as tomorrow's
        assertEquals("23 minuts", falta(23 - 24 * 60));
        // A departure five minutes ago is almost a day away, and is shown as 12 hores, the same as
        // a wait of exactly 12 hours.
        assertEquals("12 hores", falta(-5));
    }

    @Test
    public void calculTempsGivesDurationAcrossMidnight() {
        assertEquals("(0:12)", Temps.calculTemps(context, "08:02", "08:14")[1]);
        assertEquals("(0:05)", Temps.calculTemps(context, "08:02", "08:07")[1]);
        // From 23:58 to 00:06 the duration wraps over midnight to 8 minutes.
        assertEquals("(0:08)", Temps.calculTemps(context, "23:58", "00:06")[1]);
    }

    @Test
    public void horaPasadaTakesTheNightHoursAsTheDayAfter() {
        // The current minute counts as passed and the next one does not. 00:00 and 03:59 are not
        // passed either.
        assertTrue(sameMinute(() -> Temps.horaPasada(ara(0))));
        assertFalse(sameMinute(() -> Temps.horaPasada(ara(1))));
        assertFalse(Temps.horaPasada("00:00"));
        assertFalse(Temps.horaPasada("03:59"));
    }
}
