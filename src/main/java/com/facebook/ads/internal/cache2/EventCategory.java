package com.facebook.ads.internal.cache2;

// Category of an analytics event, stored with it as text.
public enum EventCategory {
    EVENT, PIXEL, SILENT, VISIBILITY, INTERACTION, LOAD, BACKGROUND, DIAGNOSTIC, START, COMPLETE, PAUSE, RESUME,
    SKIP, FAILURE, QUIET, PLAYBACK, BUFFER, MUTE, FULLSCREEN, ASSETS, IMPRESSION, CLICK, STORE, VIEW, ERROR, DURATION;

    /**
     * Ignores case. Null, empty or unknown text reads as EVENT, so a stored category never fails
     * to parse.
     */
    public static EventCategory fromString(String name) {
        for (EventCategory category : values()) {
            if (category.name().equalsIgnoreCase(name)) {
                return category;
            }
        }
        return EVENT;
    }
}
