/*
 * Starts the launcher the way the system would and checks the application class, that the launcher
 * is MainActivity, the page titles of the start screen's pager in order, and that the settings
 * button opens SettingsActivity.
 */
package com.lantera.WorkoutRoutinesForMenLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lantera.WorkoutRoutinesForMenLite.activities.MainActivity;
import com.lantera.WorkoutRoutinesForMenLite.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsLessonTabsDaysStatisticsAndSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WorkoutApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a space, which is why the expected string ends in one.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
        }
        assertEquals("Chest Arms Legs Programs Statistics ", titles.toString());

        activity.findViewById(R.id.btn_settings).performClick();
        // Robolectric only records the started intent; it is null if nothing was started, and the
        // next line would then fail.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
