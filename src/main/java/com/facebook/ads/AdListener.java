package com.facebook.ads;

// What every ad tells its listener.
public interface AdListener {
    /**
     * ad is the ad the event belongs to.
     */
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
