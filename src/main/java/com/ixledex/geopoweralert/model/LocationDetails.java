package com.ixledex.geopoweralert.model;

import java.io.Serializable;

/**
 * A place: its address name and coordinates. Serializable, as it travels in intents and bundles.
 */
public class LocationDetails implements Serializable {
    private final String addressName;
    private final double latitude;
    private final double longitude;

    public LocationDetails(String addressName, double latitude, double longitude) {
        this.addressName = addressName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddressName() {
        return addressName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
