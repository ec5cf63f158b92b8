package com.facebook.ads.internal.layout;

// Whether a native ad's video plays by itself: as the app decides, always, never.
public enum AutoplayMode {
    DEFAULT,
    ON,
    OFF
}
