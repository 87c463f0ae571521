package com.lantera.WorkoutRoutinesForMenLite.models;

/**
 * One started workout: its date ("yyyy-MM-dd"), the minutes entered and the lesson name.
 */
public class WorkoutDataModel {
    private String date;
    private int minutes;
    private String name;

    public WorkoutDataModel(String date, int minutes, String name) {
        this.date = date;
        this.minutes = minutes;
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getName() {
        return name;
    }
}
