package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: a marker icon, never drawn here. */
public final class BitmapDescriptor {
}
