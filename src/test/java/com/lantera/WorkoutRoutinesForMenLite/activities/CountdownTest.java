/*
 * Drives StartWorkoutActivity by typing minutes, pressing start and advancing the paused main
 * looper's clock in whole seconds. The clock is read back from the resource names behind four
 * digit images. The tests also check that starting a run records one row for today in the
 * database. SettingsTest reuses the static helpers.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class CountdownTest extends AppTest {

    static StartWorkoutActivity countdown() {
        Intent intent = new Intent().putExtra("name", "Pushups").putExtra("time", "02:00 min");
        return Robolectric.buildActivity(StartWorkoutActivity.class, intent).setup().get();
    }

    /**
     * The same button stops a running countdown, so calling this while one runs stops it and does
     * not restart it.
     */
    static void start(StartWorkoutActivity activity, String minutes) {
        ((EditText) activity.findViewById(R.id.et_countdown_time)).setText(minutes);
        activity.findViewById(R.id.btn_start).performClick();
    }

    /**
     * Only scheduled main-looper time moves; no real time passes, so a two-minute run costs
     * nothing.
     */
    static void seconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The clock as its four digit images show it, for example "01:59".
     */
    static String clock(StartWorkoutActivity activity) {
        StringBuilder clock = new StringBuilder();
        for (int id : new int[]{R.id.iv_min_1, R.id.iv_min_2, R.id.iv_sec_1, R.id.iv_sec_2}) {
            // Reads the resource the drawable was built from, because an ImageView offers no text
            // to compare.
            int resId = shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
            // Drops the first two characters of the entry name; the assertions expect a single
            // digit to remain.
            clock.append(activity.getResources().getResourceEntryName(resId).substring(2));
            if (id == R.id.iv_min_2) {
                clock.append(':');
            }
        }
        return clock.toString();
    }

    @Test
    public void twoMinutesCountDownEverySecondToZeroAndFinish() {
        StartWorkoutActivity activity = countdown();
        Button startStop = activity.findViewById(R.id.btn_start);
        start(activity, "2");
        assertEquals("Stop", startStop.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_reset).isEnabled());
        String today = Utils.getCurrentDate();
        // Pressing start already records the run; getAllDataForRange with today as both bounds
        // gives the count for today.
        assertEquals(1, DatabaseHelper.getInstance(activity).getAllDataForRange(today, today));

        // Trace from 120 s: 1 s gives 01:59, 60 s gives 01:00, 61 s gives 00:59, 119 s gives 00:01
        // and 120 s gives 00:00.
        seconds(1);
        assertEquals("01:59", clock(activity));
        seconds(59);
        assertEquals("01:00", clock(activity));
        seconds(1);
        assertEquals("00:59", clock(activity));
        seconds(58);
        assertEquals("00:01", clock(activity));
        seconds(1);
        assertEquals("00:00", clock(activity));
        // At zero the run ends on its own: the button reads Start again and reset becomes enabled.
        assertEquals("Start", startStop.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_reset).isEnabled());
        // Ten more seconds leave 00:00, so the clock neither wraps nor goes below zero.
        seconds(10);
        assertEquals("00:00", clock(activity));
    }

    @Test
    public void stopResetAndAnEmptyFieldResetTheClock() {
        StartWorkoutActivity activity = countdown();
        // An empty field starts nothing: the button never changes, the clock stays at zero and no
        // row is recorded.
        start(activity, "");
        seconds(5);
        assertEquals("Start", ((Button) activity.findViewById(R.id.btn_start)).getText().toString());
        assertEquals("00:00", clock(activity));
        String today = Utils.getCurrentDate();
        assertEquals(0, DatabaseHelper.getInstance(activity).getAllDataForRange(today, today));

        start(activity, "1");
        seconds(3);
        assertEquals("00:57", clock(activity));
        // A second click stops the 60 s run at 57 s, and the clock returns to 00:00 instead of
        // holding 00:57.
        activity.findViewById(R.id.btn_start).performClick();
        seconds(5);
        assertEquals("00:00", clock(activity));

        assertTrue(activity.findViewById(R.id.btn_reset).isEnabled());
        // Reset also empties the minutes field.
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_countdown_time)).getText().toString());
    }

    @Test
    public void leavingTheScreenStopsTheClock() {
        // No extras at all: the screen must still start and count with no name or time.
        ActivityController<StartWorkoutActivity> screen = Robolectric.buildActivity(StartWorkoutActivity.class, new Intent()).setup();
        start(screen.get(), "1");
        seconds(1);
        // The clock holds 00:59 after destroy, so leaving the screen stops the ticks instead of
        // letting them run on.
        screen.pause().stop().destroy();
        seconds(5);
        assertEquals("00:59", clock(screen.get()));
    }
}
