package com.google.android.gms.maps;

/** Stand-in for Google Maps' CameraUpdate: with no renderer, a camera move has nothing to carry. */
public final class CameraUpdate {
}
