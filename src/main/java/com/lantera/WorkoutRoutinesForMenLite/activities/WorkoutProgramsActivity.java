/*
 * Adds a workout to the weekly program for a chosen day, or removes it from that day, using the
 * name, time and detail from intent extras. The "editMode" extra switches between add only and a
 * mode that preselects the stored day and shows a delete button. The spinner listener keeps
 * selectedDay current and, in edit mode, enables delete only while that day equals the day the
 * entry was opened with. Adding checks the database for the name and day first, writes the entry,
 * and, if the reminder switch is on, inserts a weekly recurring calendar event.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.WorkoutApplication;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutProgramDataModel;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WorkoutProgramsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView btn_back, btn_add;
    private TextView tv_name, tv_time;
    private DatabaseHelper db;
    private String name;
    private String time;
    private String detail;
    /**
     * currentDay is the day the entry was opened with and does not change. selectedDay follows the
     * spinner. Both start as Sunday, which is the day used for adding until the spinner reports a
     * selection.
     */
    private String currentDay = "Sunday";
    private String selectedDay = "Sunday";
    private Spinner spinner_days;
    private ImageView btn_delete;
    private SwitchButton switch_reminder;
    /**
     * Read once from the editMode extra, and a missing extra means add mode.
     */
    private boolean isInEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_programs);

        WorkoutApplication.getInstance().showAd();


        initializeViews();

        db = DatabaseHelper.getInstance(this);
        isInEditMode = getIntent().getBooleanExtra("editMode", false);

        if (isInEditMode) {
            btn_delete.setVisibility(View.VISIBLE);

            String day = getIntent().getStringExtra("day");
            currentDay = day;
            selectedDay = day;

            // This list only turns the day name into a spinner index, so its order must match the
            // spinner's entries; Monday, for example, selects position 1.
            ArrayList<String> days = new ArrayList<>();
            days.add("Sunday");
            days.add("Monday");
            days.add("Tuesday");
            days.add("Wednesday");
            days.add("Thursday");
            days.add("Friday");
            days.add("Saturday");

            spinner_days.setSelection(days.indexOf(day));
        } else {
            btn_delete.setVisibility(View.GONE);
        }

        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        detail = getIntent().getStringExtra("detail");

        tv_name.setText(name);
        tv_time.setText(time);
        setListeners();
    }

    private void initializeViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_add = findViewById(R.id.btn_add);
        btn_delete = findViewById(R.id.btn_delete);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        spinner_days = findViewById(R.id.spinner_days);
        switch_reminder = findViewById(R.id.switch_reminder);
    }

    private void setListeners() {
        btn_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        spinner_days.setOnItemSelectedListener(mItemSelectedListener);
        switch_reminder.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner item's text becomes the day stored in the database and the source of the
            // calendar weekday code.
            selectedDay = String.valueOf(parent.getItemAtPosition(position));

            if (isInEditMode) {
                // Delete acts on name plus selectedDay, so it is allowed only on the day the entry
                // belongs to; choosing another day dims the button to 0.7 alpha and disables it.
                if (selectedDay.equals(currentDay)) {
                    btn_delete.setAlpha(1f);
                    btn_delete.setEnabled(true);
                } else {
                    btn_delete.setAlpha(.7f);
                    btn_delete.setEnabled(false);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch is read only when Add is pressed, so toggling it here stores nothing and
            // schedules nothing.
            switch_reminder.setChecked(isChecked);
            if (isChecked){
                Toast.makeText(WorkoutProgramsActivity.this, "ON", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(WorkoutProgramsActivity.this, "OFF", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_add:
                // A missing or empty name makes Add do nothing, with no message.
                if (name != null && !name.equals("")) {
                    // The duplicate check uses both the workout name and the selected day.
                    if (db.isWorkoutNotAdded(name, selectedDay)) {
                        WorkoutProgramDataModel workoutProgramDataModel = new WorkoutProgramDataModel(selectedDay, name, time, detail);
                        db.createWorkoutProgramData(workoutProgramDataModel);
                        Toast.makeText(this, "Added to programs", Toast.LENGTH_LONG).show();

                        // A reminder is created only for a newly added entry, never for a
                        // duplicate.
                        if (switch_reminder.isChecked()){
                            addEvent();
                        }

                    } else {
                        Toast.makeText(this, "Workout already added for this day", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.btn_delete:
                if (name != null && !name.equals("")) {
                    db.deleteWorkoutProgramDataByName(name, selectedDay);
                    Toast.makeText(this, "Removed from programs", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(this, WorkoutProgramListActivity.class);
                    intent.putExtra("day", selectedDay);
                    // CLEAR_TOP finishes any activities above an existing
                    // WorkoutProgramListActivity in the task, so returning to the list does not
                    // leave this screen on the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a confirmation dialog whose Delete button performs the same removal and return to the
     * list as the delete case in onClick.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String message = "Are you sure to delete \n\"" + name + "\" from \n\"" + selectedDay + "\" ?";
        builder.setTitle("Delete");
        builder.setMessage(message);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                if (name != null && !name.equals("")) {
                    db.deleteWorkoutProgramDataByName(name, selectedDay);
                    Toast.makeText(WorkoutProgramsActivity.this, "Removed from programs", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(WorkoutProgramsActivity.this, WorkoutProgramListActivity.class);
                    intent.putExtra("day", selectedDay);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Button colours are set in the show listener because getButton only returns the buttons
        // once the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });
        dialog.show();
    }


    public void addEvent(){

        // The first two letters of the day name, in upper case, form the iCalendar weekday code;
        // Sunday gives SU and Thursday gives TH.
        String weekdayCode = selectedDay.substring(0,2).toUpperCase();
        String rule = "FREQ=WEEKLY;BYDAY="+weekdayCode;

        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();

        cal.setTimeZone(timeZone);
        long startTime = cal.getTimeInMillis();
        // 60 × 60 × 1000 × 3 = 10,800,000 ms, which is three hours. Both times come from the same
        // unchanged calendar value, so the gap is exactly that.
        long endTime = cal.getTimeInMillis()+60*60*1000*3;

        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.TITLE, name);
        values.put(CalendarContract.Events.DESCRIPTION, "Do workout") ;
        values.put(CalendarContract.Events.DTSTART, startTime);
        // A recurring event takes a duration in place of an end time, in seconds: P10800S.
        values.put(CalendarContract.Events.DURATION, "P" + (endTime - startTime) / 1000 + "S");
        values.put(CalendarContract.Events.RRULE, rule);

        values.put(CalendarContract.Events.CALENDAR_ID, "1");
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        // The insert needs the calendar write permission at run time, and without it the provider
        // call throws a SecurityException.
        cr.insert(CalendarContract.Events.CONTENT_URI, values);

        // The toast is shown whatever the insert returned.
        Toast.makeText(this, "Program added to calendar", Toast.LENGTH_LONG).show();
    }
}
