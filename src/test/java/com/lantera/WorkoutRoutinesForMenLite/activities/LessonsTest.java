/*
 * Covers the first lesson tab on MainActivity. The first load shows three stored lessons, loads an
 * icon and sets the Chest_added flag; a row written straight into the database then appears on the
 * next load. A rotation during the first load must not store the lessons twice, and a tap on a
 * lesson opens its details.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.models.DataModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LessonsTest extends AppTest {

    /**
     * Waits until the list has an adapter and every item has a child view, so getChildAt(position)
     * matches the item position; this holds only while all rows fit on screen.
     */
    static RecyclerView firstTabList(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_one);
        settle(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLoadStoresTheAssetAndLaterLoadsReadTheDatabase() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = firstTabList(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Pushups", text(list.getChildAt(0), R.id.tv_text));
        assertEquals("02:00 min", text(list.getChildAt(0), R.id.tv_time));
        ImageView icon = list.getChildAt(0).findViewById(R.id.iv_icon);
        // The icon arrives from background work, so it is polled for rather than read at once.
        settle(() -> icon.getDrawable() != null);
        // The flag lives in the private preferences file named settings.
        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("Chest_added", false));

        // A lesson that only the database holds shows on the next load.
        DatabaseHelper.getInstance(activity).createData(new DataModel("Chest", "Extra", R.drawable.t_1, "30", "extra.mp4", "-"));
        list = firstTabList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Three stored lessons plus the extra one give 4, and the new row comes last.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Extra", text(list.getChildAt(3), R.id.tv_text));
        // The stored time "30" is shown as minutes and seconds: 30 s becomes "00:30 min".
        assertEquals("00:30 min", text(list.getChildAt(3), R.id.tv_time));
    }

    @Test
    public void turningThePhoneDuringTheFirstLoadStoresTheLessonsOnce() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the load started before recreate and the
        // one after both wait until the rotation is done.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        // Both queued loads run only now; 3 rows instead of 6 show that the lessons are stored
        // once.
        loads.forEach(Runnable::run);
        // Idling delivers the tasks' main-thread results before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, DatabaseHelper.getInstance(main.get()).getAllDataForTab("Chest").size());
        assertEquals(3, firstTabList(main.get()).getAdapter().getItemCount());
    }

    @Test
    public void tappingALessonShowsItsDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 is the second lesson, which the details screen below shows as Dips.
        firstTabList(main).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsPageActivity.class.getName(), intent.getComponent().getClassName());

        DetailsPageActivity details = Robolectric.buildActivity(DetailsPageActivity.class, intent).setup().get();
        assertEquals("Dips", text(details.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("01:30 min", text(details.getWindow().getDecorView(), R.id.tv_time));
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_detail).startsWith("Hold yourself up"));
        ImageView placeholder = details.findViewById(R.id.iv_video_placeholder);
        // The video placeholder image also loads in the background.
        settle(() -> placeholder.getDrawable() != null);
        assertNotNull(placeholder.getDrawable());
    }
}
