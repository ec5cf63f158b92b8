package com.bribetra.sdk.adcache;

// An event on a native ad that its network tracks; a click counts each time, the others once.
public final class AdEventTracker {
    public enum EventType {
        /**
         * CLICK alone is repeatable. Any new event type must choose this flag.
         */
        CLICK(true),
        COMPLETE(false),
        VIDEO_START(false),
        VIDEO_END(false);

        public final boolean repeatable;

        EventType(boolean repeatable) {
            this.repeatable = repeatable;
        }
    }

    public final EventType eventType;

    public AdEventTracker(EventType eventType) {
        this.eventType = eventType;
    }
}
