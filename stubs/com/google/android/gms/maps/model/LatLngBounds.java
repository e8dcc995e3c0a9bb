package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLngBounds: with no renderer, the camera fit has nothing to use it. */
public final class LatLngBounds {
    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
