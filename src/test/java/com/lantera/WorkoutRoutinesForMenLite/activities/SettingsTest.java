/*
 * Covers the settings screen. The wifi and sound switches start on and keep a change across new
 * SettingsActivity instances. Turning sound off while a countdown is paused silences it after
 * resume, and the privacy policy button opens a WebViewActivity that loads a page shipped in the
 * assets.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.webkit.WebView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SettingsTest extends AppTest {

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchesAreKept() {
        SettingsActivity settings = settings();
        SwitchButton wifi = settings.findViewById(R.id.switch_wifi);
        SwitchButton sound = settings.findViewById(R.id.switch_sound);
        assertTrue(wifi.isChecked());
        assertTrue(sound.isChecked());
        // A click toggles each switch from on to off.
        wifi.performClick();
        sound.performClick();

        // A new instance shows the stored values, not the defaults.
        SettingsActivity again = settings();
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_wifi)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_sound)).isChecked());
    }

    @Test
    public void soundOffSilencesTheCountdownAfterResume() {
        ActivityController<StartWorkoutActivity> countdown = Robolectric.buildActivity(StartWorkoutActivity.class,
                new Intent().putExtra("name", "Dips")).setup();
        CountdownTest.start(countdown.get(), "1");
        CountdownTest.seconds(1);
        // Reads the private field soundpool by reflection, so renaming that field breaks this
        // test.
        SoundPool pool = ReflectionHelpers.getField(countdown.get(), "soundpool");
        // One second into a run, a per-second beep has already played.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.beep_seconds));
        countdown.get().findViewById(R.id.btn_start).performClick();
        // The played record is cleared so that only sounds after the setting change count.
        shadowOf(pool).clearPlayed();

        countdown.pause();
        // The switch changes in another screen while the countdown is paused; the countdown sees
        // it only on resume.
        settings().findViewById(R.id.switch_sound).performClick();
        countdown.resume();
        CountdownTest.start(countdown.get(), "1");
        CountdownTest.seconds(2);
        // The pool is the one captured before the change; it records no beep over two seconds of a
        // new run.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.beep_seconds));
        // After resume the activity has dropped its pool.
        assertEquals(null, ReflectionHelpers.getField(countdown.get(), "soundpool"));
    }

    @Test
    public void privacyPolicyShowsTheShippedPage() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_privacy_policy).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // Strips the android_asset prefix to open the same file through AssetManager and check
        // that the shipped page holds the heading.
        try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy policy</h1>"));
        }
    }
}
