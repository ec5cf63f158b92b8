package com.bribetra.sdk.mediation.banner;

// Receives the clicks on a shown banner.
public interface BannerAdListener {
    void onAdClicked(BannerAdapter ad, boolean leftApplication);
}
