package com.bribetra.sdk;

// What the app hears of its interstitials.
public interface BribeTraInterstitialEventListener {
    /**
     * BannerView calls only onAdLoaded, onAdClicked and onError of these.
     */
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdDismissed();

    void onError(String code);
}
