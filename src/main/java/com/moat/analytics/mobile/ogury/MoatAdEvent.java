package com.moat.analytics.mobile.ogury;

// One playback event: its type, the player position (ms) and the player volume.
final class MoatAdEvent {
    /**
     * Marks a position to be read from the player when the event is built.
     */
    static final Integer POSITION_UNSET = Integer.MIN_VALUE;

    MoatAdEventType eventType;
    /**
     * Not final because buildEventJson fills in and adjusts the position and the type in place.
     */
    Integer position;
    final Double volume;

    MoatAdEvent(MoatAdEventType eventType) {
        this(eventType, POSITION_UNSET, Double.NaN);
    }

    MoatAdEvent(MoatAdEventType eventType, Integer position, Double volume) {
        this.eventType = eventType;
        this.position = position;
        this.volume = volume;
    }
}
