package com.bribetra.sdk.webview;

// What the web ad's script last reported about itself; check() reads it as a yes or no.
public final class Checker {
    private String value = null;

    /**
     * The key is ignored: the last value, under any key, wins.
     */
    public synchronized void update(String key, String value) {
        this.value = value;
    }

    public synchronized boolean check(boolean defaultValue) {
        // Any text but "true", in any case, reads as false.
        return this.value == null ? defaultValue : Boolean.parseBoolean(this.value);
    }
}
