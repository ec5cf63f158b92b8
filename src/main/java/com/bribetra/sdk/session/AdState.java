package com.bribetra.sdk.session;

import java.util.Locale;

// The states of a video player, in the order it goes through them; COMPLETED and ERROR end a playback.
public enum AdState {
    IDLE(false),
    LOADING(false),
    LOADED(false),
    READY(false),
    PLAYING(false),
    COMPLETED(true),
    ERROR(true);

    public final boolean isFinal;
    /**
     * Lower-case name, e.g. "completed"; Locale.US keeps it the same on every device.
     */
    public final String label = this.name().toLowerCase(Locale.US);
    /**
     * Follows declaration order, so reordering the constants changes every code.
     */
    public final int code = this.ordinal();

    AdState(boolean isFinal) {
        this.isFinal = isFinal;
    }
}
