package com.bribetra.sdk.event;

// The tracking events of an ad's XML config, by their key.
public enum ClickEvent {
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    PROGRESS("progress"),
    MUTE("mute"),
    UNMUTE("unmute"),
    CLOSED("close"),
    CLOSED_AFTER_MIN_DISPLAY("closeLinear"),
    INVALID("");

    public final String key;

    ClickEvent(String key) {
        this.key = key;
    }

    public static ClickEvent fromKey(String key) {
        for (ClickEvent event : values()) {
            // INVALID is skipped while matching, and any unknown or null key falls back to it.
            if (event != INVALID && event.key.equals(key)) {
                return event;
            }
        }
        return INVALID;
    }
}
