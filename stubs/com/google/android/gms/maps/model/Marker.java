package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker: position, title and alpha; its info window is never drawn. */
public final class Marker {
    private final LatLng position;
    private String title;
    private float alpha = 1f;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
