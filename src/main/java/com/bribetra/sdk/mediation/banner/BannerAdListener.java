package com.bribetra.sdk.mediation.banner;

// Receives the clicks of a shown banner.
public interface BannerAdListener {
    void onAdClicked(BannerAdapter ad, boolean leavesApp);
}
