package com.bribetra.sdk.mediation.banner;

// Receives the clicks on a shown banner, and whether the click leaves the app.
public interface BannerAdListener {
    /**
     * leavesApplication is true when the click takes the user out of the app.
     */
    void onAdClicked(BannerAdapter ad, boolean leavesApplication);
}
