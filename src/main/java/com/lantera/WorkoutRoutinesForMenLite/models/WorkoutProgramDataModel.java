/*
 * Holds one planned workout as four strings (day, name, time and detail), which the constructor
 * stores and the getters only read back, since the class has no setters.
 */
package com.lantera.WorkoutRoutinesForMenLite.models;

/**
 * One workout planned for a weekday.
 */
public class WorkoutProgramDataModel {
    private String day;
    private String name;
    private String time;
    private String detail;

    /**
     * Stores the arguments as given with no checks, so a null argument comes back unchanged from
     * its getter.
     */
    public WorkoutProgramDataModel(String day, String name, String time, String detail) {
        this.day = day;
        this.name = name;
        this.time = time;
        this.detail = detail;
    }

    public String getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }
}
