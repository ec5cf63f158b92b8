/*
 * Holds a timeout, a retry interval, a retry count and an enabled flag, parsed from JSON by
 * fromJson and unchangeable after construction.
 */
package com.facebook.ads.internal.adapters.config;

import govyC.ckttx;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeoutConfig implements Serializable {
    private static final long serialVersionUID = -1165646029762217510L;
    private final int timeout;
    private final int retries;
    private final int interval;
    private final boolean enabled;

    private TimeoutConfig(int timeout, int interval, int retries, boolean enabled) {
        this.timeout = timeout;
        this.interval = interval;
        this.retries = retries;
        this.enabled = enabled;
    }

    public static TimeoutConfig fromJson(JSONObject json) {
        // A null argument is replaced by an empty object, so every field takes its default:
        // timeout 6000, interval 600, retries 0 and enabled false.
        if (json == null) {
            json = new JSONObject();
        }
        // The constructor takes timeout, interval, retries, enabled in that order, so the second
        // optInt feeds interval and the third feeds retries.
        return new TimeoutConfig(json.optInt(ckttx.yzGGO(""), 6000),
                json.optInt(ckttx.yzGGO(""), 600),
                json.optInt(ckttx.yzGGO("")),
                json.optBoolean(ckttx.yzGGO(""), false));
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
