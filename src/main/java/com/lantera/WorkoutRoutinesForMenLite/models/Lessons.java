/*
 * Holds one lesson's name, image resource id, url, details and time. These are set once in the
 * constructor and read back through getters.
 */
package com.lantera.WorkoutRoutinesForMenLite.models;

/**
 * One lesson of a tab, as the lesson list shows it.
 */
public class Lessons {
    private String name;
    private int imageId;
    private String url;
    private String details;
    private String time;

    /**
     * The parameter order puts url and details before time, unlike the column order in the lessons
     * table, so callers must follow this order.
     */
    public Lessons(String name, int imageId, String url, String details, String time) {
        this.name = name;
        this.imageId = imageId;
        this.url = url;
        this.details = details;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }

    public String getDetails() {
        return details;
    }

    public String getTime() {
        return time;
    }
}
