package com.facebook.ads.internal.v.a;

// A request that runs in the background.
public interface c {
    /**
     * Starts the request without making the caller wait for it.
     */
    void a(l request);
}
