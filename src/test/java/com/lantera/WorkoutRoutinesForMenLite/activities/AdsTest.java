/*
 * Counts interstitial shows by the log lines tagged InterstitialAd while screens are opened one
 * after another, both with ads on and with the ad-removed setting.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;

import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

    /**
     * Opens screens one after another; how many interstitials had shown after each.
     */
    private static String shownAfterEachScreen(int screens) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < screens; i++) {
            // Screens alternate, with Settings on even turns and WebView on odd ones, so the count
            // covers activity starts and not one screen type.
            Class<? extends android.app.Activity> screen = i % 2 == 0 ? SettingsActivity.class : WebViewActivity.class;
            Robolectric.buildActivity(screen).setup();
            // The log keeps growing, so each digit is a running total and not a per-screen value.
            shown.append(ShadowLog.getLogsForTag("InterstitialAd").size());
        }
        return shown.toString();
    }

    @Test
    public void everyThirdScreenShowsTheInterstitial() {
        // Trace: screens 1 and 2 give 0, screen 3 gives the first ad, screens 4 and 5 stay at 1,
        // and screen 6 gives the second.
        assertEquals("001112", shownAfterEachScreen(6));
    }

    @Test
    public void noAdVersionShowsNoneAndStopsCounting() {
        // The flag is set before any screen opens, so the ad count must stay at 0 as well as
        // nothing showing.
        Settings.setAdRemoved(RuntimeEnvironment.getApplication(), true);
        assertEquals("000", shownAfterEachScreen(3));
        assertEquals(0, Settings.getAdCount(RuntimeEnvironment.getApplication()));
    }
}
