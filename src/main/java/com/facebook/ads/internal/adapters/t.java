package com.facebook.ads.internal.adapters;

import com.facebook.ads.AdError;

// Hears a rewarded video adapter.
public interface t {
    // Closed
    void a();

    // Loaded
    void a(s adapter);

    /**
     * Load failed; RewardedVideoAdapter passes on the precache error unchanged.
     */
    void a(s adapter, AdError error);

    // Activity destroyed
    void b();

    // Clicked
    void b(s adapter);

    // Impression
    void c(s adapter);

    // Completed
    void d(s adapter);

    // Reward server confirmed
    void e(s adapter);

    // Reward server failed
    void f(s adapter);
}
