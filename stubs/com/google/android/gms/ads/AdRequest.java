package com.google.android.gms.ads;

/** Stand-in for Google's AdRequest: there is no ad service here, so it carries nothing. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
