package com.lantera.WorkoutRoutinesForMenLite.models;

/**
 * One lesson row of the database, with the tab it belongs to.
 */
public class DataModel {
    private String tabName;
    private String name;
    private int imageId;
    private String time;
    private String url;
    private String details;

    public DataModel(String tabName, String name, int imageId, String time, String url, String details) {
        this.tabName = tabName;
        this.name = name;
        this.imageId = imageId;
        this.time = time;
        this.url = url;
        this.details = details;
    }

    public String getTabName() {
        return tabName;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getDetails() {
        return details;
    }
}
