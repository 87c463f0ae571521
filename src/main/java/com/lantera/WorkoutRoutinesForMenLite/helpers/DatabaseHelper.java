/*
 * Keeps the app's SQLite data in three tables: lessons loaded from the asset together with their
 * tab, planned workouts per weekday, and logged workouts with their date and minutes. One
 * process-wide instance, built on the application context, is shared through getInstance. Every
 * method reaches the database through the SQLiteOpenHelper getters, which create the tables on
 * first use. Lookups of a lesson by name take its first row by id, and counts use
 * DatabaseUtils.queryNumEntries rather than loading rows.
 */
package com.lantera.WorkoutRoutinesForMenLite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantera.WorkoutRoutinesForMenLite.models.DataModel;
import com.lantera.WorkoutRoutinesForMenLite.models.Lessons;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutDataModel;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutProgramDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One database for the app: the lessons read from the asset, the workouts planned per weekday and
 * the workouts started.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "workouts.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_LESSONS = "lessons";
    private static final String TABLE_PROGRAMS = "programs";
    private static final String TABLE_WORKOUTS = "workouts";

    private static DatabaseHelper instance;

    /**
     * Synchronized so that two threads calling at once get the same object. Using the application
     * context keeps an activity from being held by the static field.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In each table id INTEGER PRIMARY KEY aliases the rowid, so the queries below that order
        // by id return rows in insertion order.
        db.execSQL("CREATE TABLE " + TABLE_LESSONS + " (id INTEGER PRIMARY KEY, tab_name TEXT, name TEXT,"
                + " image_id INTEGER, time TEXT, url TEXT, details TEXT,"
                // A second first load, begun before the first one's flag is set, adds no copies.
                + " UNIQUE (tab_name, name) ON CONFLICT IGNORE)");
        db.execSQL("CREATE TABLE " + TABLE_PROGRAMS + " (id INTEGER PRIMARY KEY, day TEXT, name TEXT,"
                + " time TEXT, detail TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_WORKOUTS + " (id INTEGER PRIMARY KEY, date TEXT, minutes INTEGER,"
                + " name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables, so planned and logged workouts are lost along
        // with the lessons. onCreate then recreates the tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LESSONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKOUTS);
        onCreate(db);
    }

    // Lessons

    public void createData(DataModel model) {
        ContentValues values = new ContentValues();
        values.put("tab_name", model.getTabName());
        values.put("name", model.getName());
        values.put("image_id", model.getImageId());
        values.put("time", model.getTime());
        values.put("url", model.getUrl());
        values.put("details", model.getDetails());
        // Because of the UNIQUE constraint's ON CONFLICT IGNORE, a lesson whose tab and name
        // already exist is skipped without an error.
        getWritableDatabase().insert(TABLE_LESSONS, null, values);
    }

    public ArrayList<Lessons> getAllDataForTab(String tabName) {
        ArrayList<Lessons> lessons = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_LESSONS, new String[]{"name", "image_id", "url", "details", "time"},
                "tab_name = ?", new String[]{tabName}, null, null, "id");
        while (c.moveToNext()) {
            // Column indexes follow the projection order (name, image_id, url, details, time),
            // which matches the Lessons constructor's parameters. Changing either one means
            // changing the other.
            lessons.add(new Lessons(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        c.close();
        return lessons;
    }

    public String getTabName(String name) {
        return getLessonField(name, "tab_name");
    }

    public int getImageId(String name) {
        String imageId = getLessonField(name, "image_id");
        // image_id is stored as INTEGER but read back as text and then parsed. A missing lesson,
        // or a null column, gives 0.
        return imageId == null ? 0 : Integer.parseInt(imageId);
    }

    public String getUrl(String name) {
        return getLessonField(name, "url");
    }

    /**
     * The column of the first lesson with this name, or null when there is none.
     */
    private String getLessonField(String name, String column) {
        // With limit "1" and order by id, the earliest-inserted row wins when the same name
        // appears under several tabs. For example, a name in tabs A and B yields A's row if A's
        // row was inserted first.
        Cursor c = getReadableDatabase().query(TABLE_LESSONS, new String[]{column}, "name = ?",
                new String[]{name}, null, null, "id", "1");
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    // Weekday programs

    public void createWorkoutProgramData(WorkoutProgramDataModel model) {
        ContentValues values = new ContentValues();
        values.put("day", model.getDay());
        values.put("name", model.getName());
        values.put("time", model.getTime());
        values.put("detail", model.getDetail());
        getWritableDatabase().insert(TABLE_PROGRAMS, null, values);
    }

    public List<WorkoutProgramDataModel> getAllWorkoutProgramDataForDay(String day) {
        List<WorkoutProgramDataModel> programs = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_PROGRAMS, new String[]{"day", "name", "time", "detail"},
                "day = ?", new String[]{day}, null, null, "id");
        while (c.moveToNext()) {
            programs.add(new WorkoutProgramDataModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return programs;
    }

    public boolean isWorkoutNotAdded(String name, String day) {
        // True when no row has this name on this day. The same name on another day does not count.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PROGRAMS, "name = ? AND day = ?",
                new String[]{name, day}) == 0;
    }

    public void deleteWorkoutProgramDataByName(String name, String day) {
        // Removes every row that matches both the name and the day, so any duplicates on that day
        // are removed together.
        getWritableDatabase().delete(TABLE_PROGRAMS, "name = ? AND day = ?", new String[]{name, day});
    }

    public int getAllWorkoutCountForDay(String day) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PROGRAMS, "day = ?",
                new String[]{day});
    }

    // Started workouts

    public void createWorkoutData(WorkoutDataModel model) {
        ContentValues values = new ContentValues();
        values.put("date", model.getDate());
        values.put("minutes", model.getMinutes());
        values.put("name", model.getName());
        getWritableDatabase().insert(TABLE_WORKOUTS, null, values);
    }

    /**
     * The number of workouts dated from start to end, both included; dates are "yyyy-MM-dd".
     */
    public int getAllDataForRange(String start, String end) {
        // BETWEEN compares text here. Because the format is zero-padded and starts with the year,
        // text order matches calendar order, and a workout dated exactly start or end is counted.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_WORKOUTS, "date BETWEEN ? AND ?",
                new String[]{start, end});
    }
}
