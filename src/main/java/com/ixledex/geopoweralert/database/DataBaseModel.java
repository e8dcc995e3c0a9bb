package com.ixledex.geopoweralert.database;

import com.ixledex.geopoweralert.model.LocationDetails;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stored alert, a row of DataBaseHelper's table. Distance is the radius in km; mode is 1 enter,
 * 2 exit, 3 both; days hold Constants.EVERY_DAY or day names as Utility.getCurrentDay() gives them.
 */
public class DataBaseModel implements Serializable {
    private final int id;
    private final String geoFenceId;
    private final LocationDetails locDetails;
    private final String title;
    private final String description;
    private final float distance;
    private final ArrayList<String> days;
    private final long time;
    private final int mode;

    public DataBaseModel(int id, String geoFenceId, LocationDetails locDetails, String title, String description,
                         float distance, ArrayList<String> days, long time, int mode) {
        this.id = id;
        this.geoFenceId = geoFenceId;
        this.locDetails = locDetails;
        this.title = title;
        this.description = description;
        this.distance = distance;
        this.days = days;
        this.time = time;
        this.mode = mode;
    }

    public int getId() {
        return id;
    }

    public String getGeoFenceId() {
        return geoFenceId;
    }

    public LocationDetails getLocDetails() {
        return locDetails;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public float getDistance() {
        return distance;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public long getTime() {
        return time;
    }

    public int getMode() {
        return mode;
    }
}
