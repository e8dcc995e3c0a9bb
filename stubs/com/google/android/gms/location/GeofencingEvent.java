package com.google.android.gms.location;

import android.content.Intent;

/**
 * Stand-in for Google location services' GeofencingEvent: reads the transition that the device
 * service (here, whoever sends a kept PendingIntent) puts under EXTRA_TRANSITION.
 */
public class GeofencingEvent {
    public static final String EXTRA_TRANSITION = "geofence_transition";

    private final int transition;

    private GeofencingEvent(int transition) {
        this.transition = transition;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1));
    }

    public int getGeofenceTransition() {
        return transition;
    }
}
