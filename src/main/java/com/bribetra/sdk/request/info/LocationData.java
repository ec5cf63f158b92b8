package com.bribetra.sdk.request.info;

// The device's last known location as an ad request sends it.
public final class LocationData {
    /**
     * Boxed, so they may be null. time and accuracy default to 0.
     */
    public Double latitude;
    public Double longitude;
    public long time;
    public float accuracy;
    public String provider;

    // The factory of LocationData; AdRequest2 fills it from LocationUtil's last known location.
    public static final class Source {
    }
}
