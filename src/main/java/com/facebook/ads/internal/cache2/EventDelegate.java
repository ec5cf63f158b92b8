package com.facebook.ads.internal.cache2;

// Sees each analytics event before it is stored.
public interface EventDelegate {
    /**
     * Called once per event, before it is stored.
     */
    void onEvent(AnalyticsEvent event);
}
