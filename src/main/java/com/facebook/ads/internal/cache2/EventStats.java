/*
 * Collects five counters and an enabled flag through setters and turns them into a string map of
 * the same shape AnalyticsEvent takes as parameters. Values never set stay 0 or false.
 */
package com.facebook.ads.internal.cache2;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class EventStats {
    private boolean enabled;
    private int impressions;
    private int clicks;
    private int loads;
    private int errors;
    private int views;

    /**
     * Builds a new map on each call, so later setter calls do not change a map already returned;
     * counts appear in decimal and the flag as "true" or "false".
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put(
                StringDecoder.decode(""),
                Boolean.toString(this.enabled));
        params.put(
                StringDecoder.decode(""),
                Integer.toString(this.impressions));
        params.put(
                StringDecoder.decode(""),
                Integer.toString(this.clicks));
        params.put(
                StringDecoder.decode(""),
                Integer.toString(this.loads));
        params.put(
                StringDecoder.decode(""),
                Integer.toString(this.errors));
        params.put(
                StringDecoder.decode(""),
                Integer.toString(this.views));
        return params;
    }

    /**
     * No range check, so negative counts are stored and emitted as written.
     */
    public void setImpressions(int impressions) {
        this.impressions = impressions;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setLoads(int loads) {
        this.loads = loads;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
