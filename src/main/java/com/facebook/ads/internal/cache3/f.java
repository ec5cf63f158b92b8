package com.facebook.ads.internal.cache3;

// A response with ads.
public class f extends e {
    /**
     * Always kind c; the caller gives the ads and the ids.
     */
    public f(com.facebook.ads.internal.m.c ads, String sessionId, String expectedHash, String appId) {
        super(a.c, ads, sessionId, expectedHash, appId);
    }
}
