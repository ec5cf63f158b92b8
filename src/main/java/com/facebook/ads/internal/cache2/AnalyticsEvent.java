/*
 * Holds one immutable analytics event, assembled through the nested EventBuilder, whose build()
 * passes every collected setting to the constructor. The constructor records the creation time
 * itself and builds its own parameter map, so the caller's map is never stored. For PRIMARY events
 * it adds one extra parameter before null values are stripped. The accessors then expose the
 * stored values to the code that sends the event.
 */
package com.facebook.ads.internal.cache2;

import android.text.TextUtils;


import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {

    private final String type;
    private final double timestamp;
    private final double duration;
    private final String sessionId;
    private final Map<String, String> params;
    private final ErrorCode source;
    private final EventCategory category;
    private final boolean reportable;

    public AnalyticsEvent(String type, double duration, String sessionId, Map<String, String> params,
                          ErrorCode source, EventCategory category, boolean reportable) {
        this.type = type;
        // Seconds since the epoch with a fractional part, taken when the constructor runs rather
        // than when the builder was filled; for example, 1500 ms becomes 1.5.
        this.timestamp = System.currentTimeMillis() / 1000.0d;
        this.duration = duration;
        this.sessionId = sessionId;
        this.source = source;
        this.category = category;
        this.reportable = reportable;

        // Works on a fresh map, so the caller's map is left unchanged; a null or empty argument
        // yields a map with no caller entries.
        Map<String, String> eventParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            eventParams.putAll(params);
        }
        // Only PRIMARY events get this entry. It is written after the caller's entries, so it
        // replaces any caller value under the same key.
        if (isPrimarySource()) {
            eventParams.put(
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.util.k.a(com.facebook.ads.internal.l.a.a()));
        }

        // Stripping runs last, so a null value from either the caller or the added entry never
        // reaches the stored map.
        this.params = copyNonNullValues(eventParams);
    }

    /**
     * Returns a new HashMap with every entry whose value is non-null; a null key with a non-null
     * value is kept. Example: {a=1, b=null} gives {a=1}.
     */
    private static Map<String, String> copyNonNullValues(Map<String, String> original) {
        Map<String, String> target = new HashMap<>();
        for (Map.Entry<String, String> entry : original.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                continue;
            }
            target.put(key, value);
        }
        return target;
    }

    public String getType() {
        return this.type;
    }

    public double getTimestamp() {
        return this.timestamp;
    }

    public double getDuration() {
        return this.duration;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it show up in this event.
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    /**
     * Compares by identity, so a null source counts as not primary.
     */
    final boolean isPrimarySource() {
        return this.source == ErrorCode.PRIMARY;
    }

    /**
     * False for a null or empty type; dispatch in EventManager drops such events.
     */
    final boolean hasType() {
        return !TextUtils.isEmpty(this.type);
    }

    public ErrorCode getSource() {
        return this.source;
    }

    public EventCategory getCategory() {
        return this.category;
    }

    /**
     * Collects values for the constructor; anything never set stays null, 0 or false. The params
     * map is held by reference until build() copies it.
     */
    public static class EventBuilder {
        private String type;
        private double duration;
        private String sessionId;
        private Map<String, String> params;
        private ErrorCode source;
        private EventCategory category;
        private boolean reportable;

        public EventBuilder setDuration(double duration) {
            this.duration = duration;
            return this;
        }

        public EventBuilder setSource(ErrorCode source) {
            this.source = source;
            return this;
        }

        public EventBuilder setCategory(EventCategory category) {
            this.category = category;
            return this;
        }

        public EventBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public EventBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public EventBuilder setReportable(boolean reportable) {
            this.reportable = reportable;
            return this;
        }

        /**
         * Each call creates a new event with a fresh timestamp, so one builder can yield several
         * events.
         */
        public AnalyticsEvent build() {
            return new AnalyticsEvent(type, duration, sessionId, params, source, category, reportable);
        }

        public EventBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }
}
