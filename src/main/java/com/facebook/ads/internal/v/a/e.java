package com.facebook.ads.internal.v.a;

// Runs requests as background tasks.
public class e implements d {
    @Override
    public c a(a executor, b callback) {
        // A new runner for every call; runners are not shared between requests.
        return new h(executor, callback);
    }
}
