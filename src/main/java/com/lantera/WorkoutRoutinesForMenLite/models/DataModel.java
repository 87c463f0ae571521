package com.lantera.WorkoutRoutinesForMenLite.models;

/**
 * One lesson row of the database: the lesson with the tab it belongs to.
 */
public class DataModel extends Lessons {
    private String tabName;

    public DataModel(String tabName, String name, int imageId, String time, String url, String details) {
        super(name, imageId, url, details, time);
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
