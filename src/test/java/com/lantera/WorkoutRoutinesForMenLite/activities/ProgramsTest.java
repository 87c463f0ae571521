/*
 * Covers weekday programs. A lesson is added to a day by picking the day in a spinner and pressing
 * add, and the toast tells the outcome: the same lesson may go on different days but only once per
 * day. With the reminder switch on, a weekly calendar event is inserted. The Programs page lists
 * each weekday with its workout count, refreshes on return and opens a day's list, whose rows open
 * details with extras that the add intents never carried. A delete started from a day's list is
 * enabled only while the spinner shows that day.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.fragments.ProgramsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

public class ProgramsTest extends AppTest {
    /**
     * Spinner and days-list positions start with Sunday at 0, as the first row of the days page
     * shows.
     */
    private static final int MONDAY = 1;
    private static final int FRIDAY = 5;

    private static WorkoutProgramsActivity programs(Intent intent) {
        return Robolectric.buildActivity(WorkoutProgramsActivity.class, intent).setup().get();
    }

    private static Intent lesson(String name) {
        return new Intent().putExtra("name", name).putExtra("time", "01:30 min").putExtra("detail", "-");
    }

    private static void selectDay(WorkoutProgramsActivity activity, int day) {
        ((Spinner) activity.findViewById(R.id.spinner_days)).setSelection(day);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Details → Add: the lesson added to the day.
     */
    private static String add(String name, int day) {
        WorkoutProgramsActivity activity = programs(lesson(name));
        selectDay(activity, day);
        activity.findViewById(R.id.btn_add).performClick();
        // Gives the newest toast; if the click showed none, an earlier toast's text would come
        // back.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The row must already be laid out as a child of the list.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void addRefusesADuplicateAndRemindsWeekly() {
        assertEquals("Added to programs", add("Pushups", MONDAY));
        assertEquals("Workout already added for this day", add("Pushups", MONDAY));
        // The duplicate check is per day: Pushups on Friday passes although Monday already has it.
        assertEquals("Added to programs", add("Pushups", FRIDAY));

        WorkoutProgramsActivity activity = programs(lesson("Dips"));
        selectDay(activity, MONDAY);
        ((SwitchButton) activity.findViewById(R.id.switch_reminder)).setChecked(true);
        activity.findViewById(R.id.btn_add).performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        ContentValues event = inserts.get(0).getContentValues();
        assertEquals("Dips", event.getAsString(CalendarContract.Events.TITLE));
        // BYDAY=MO comes from the Monday chosen in the spinner.
        assertEquals("FREQ=WEEKLY;BYDAY=MO", event.getAsString(CalendarContract.Events.RRULE));
        // The duration is 10800 seconds, which is 3 hours.
        assertEquals("P10800S", event.getAsString(CalendarContract.Events.DURATION));
        assertEquals(TimeZone.getDefault().getID(), event.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
    }

    @Test
    public void daysPageCountsWorkoutsAndOpensADaysList() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the first load, so the stored lessons exist; the day list later gives tab_name
        // Chest and url pushups.mp4, which come from those lessons and not from the add intents.
        LessonsTest.firstTabList(main.get());
        add("Pushups", MONDAY);
        add("Dips", MONDAY);
        add("Dips", FRIDAY);
        // Position 3 is the Programs page in the pager order Chest, Arms, Legs, Programs,
        // Statistics.
        RecyclerView days = page(main.get(), 3, ProgramsFragment.class).getView().findViewById(R.id.rv_one);
        assertEquals("Sunday", row(days, 0, R.id.tv_day));
        assertEquals(Color.RED, ((TextView) days.getChildAt(0).findViewById(R.id.tv_day)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) days.getChildAt(1).findViewById(R.id.tv_day)).getCurrentTextColor());
        // Monday has Pushups and Dips; the label keeps "workouts" even for 1, as the check further
        // down shows.
        assertEquals("2 workouts", row(days, MONDAY, R.id.tv_total_programs));
        assertEquals("0 workouts", row(days, 2, R.id.tv_total_programs));

        // Shown again after another add: the count is current.
        main.pause().stop();
        add("Pushups", 2);
        main.restart().start().resume();
        // Idling runs the reload work posted during resume before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 workouts", row(days, 2, R.id.tv_total_programs));

        days.getChildAt(MONDAY).performClick();
        Intent dayIntent = shadowOf(main.get()).getNextStartedActivity();
        WorkoutProgramListActivity monday = Robolectric.buildActivity(WorkoutProgramListActivity.class, dayIntent).setup().get();
        RecyclerView list = monday.findViewById(R.id.rv_one);
        // Two rows in the order added, Pushups first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pushups", row(list, 0, R.id.tv_text));
        list.getChildAt(0).performClick();
        Intent details = shadowOf(monday).getNextStartedActivity();
        // These extras tell the details screen that it came from a day's list, so it can offer
        // edit instead of add.
        assertEquals("program_list", details.getStringExtra("from"));
        assertEquals("Monday", details.getStringExtra("day"));
        assertEquals("Chest", details.getStringExtra("tab_name"));
        assertEquals("pushups.mp4", details.getStringExtra("url"));

        // A day with no workouts shows the empty-state view and hides the list.
        WorkoutProgramListActivity wednesday = Robolectric.buildActivity(WorkoutProgramListActivity.class,
                new Intent().putExtra("day", "Wednesday")).setup().get();
        assertEquals(View.VISIBLE, wednesday.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, wednesday.findViewById(R.id.rv_one).getVisibility());
    }

    @Test
    public void deleteWorksOnlyForTheDayOpenedUnder() throws Exception {
        LessonsTest.firstTabList(Robolectric.buildActivity(MainActivity.class).setup().get());
        add("Pushups", MONDAY);
        add("Dips", MONDAY);
        add("Pushups", FRIDAY);
        // Builds the same extras that the day list sends, so the details screen acts as if it were
        // opened from Monday's list.
        Intent fromList = lesson("Pushups").putExtra("from", "program_list").putExtra("tab_name", "Chest")
                .putExtra("url", "pushups.mp4").putExtra("day", "Monday");
        DetailsPageActivity details = Robolectric.buildActivity(DetailsPageActivity.class, fromList).setup().get();
        // Add is hidden here; only edit is offered.
        assertEquals(View.GONE, details.findViewById(R.id.btn_add_program).getVisibility());
        details.findViewById(R.id.btn_edit_program).performClick();

        // The edit screen is built from the intent that details started, which carries the day it
        // was opened under.
        WorkoutProgramsActivity edit = programs(shadowOf(details).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        View delete = edit.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertTrue(delete.isEnabled());
        selectDay(edit, FRIDAY);
        // Pushups is also on Friday, yet delete stays disabled there, because only the day it was
        // opened under counts.
        assertFalse(delete.isEnabled());
        selectDay(edit, MONDAY);
        assertTrue(delete.isEnabled());
        delete.performClick();

        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(WorkoutProgramListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Monday", back.getStringExtra("day"));
        // CLEAR_TOP returns to the day list already on the stack instead of piling a new one on
        // top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        RecyclerView monday = Robolectric.buildActivity(WorkoutProgramListActivity.class, back).setup().get()
                .findViewById(R.id.rv_one);
        // Only Monday's Pushups was removed; Dips remains.
        assertEquals(1, monday.getAdapter().getItemCount());
        assertEquals("Dips", row(monday, 0, R.id.tv_text));
        WorkoutProgramsActivity friday = programs(lesson("Pushups"));
        selectDay(friday, FRIDAY);
        friday.findViewById(R.id.btn_add).performClick();
        // Friday's Pushups is untouched, so adding it again is refused as a duplicate.
        assertEquals("Workout already added for this day", ShadowToast.getTextOfLatestToast());
    }
}
