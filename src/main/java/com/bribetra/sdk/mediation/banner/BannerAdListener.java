package com.bribetra.sdk.mediation.banner;

// Receives the clicks of a banner; the flag tells whether the click leaves the application.
public interface BannerAdListener {
    void onAdClicked(BannerAdapter banner, boolean leftApplication);
}
