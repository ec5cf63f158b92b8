package com.facebook.ads.internal.adapters;

import com.facebook.ads.AdError;

/**
 * Hears an interstitial adapter. Every event except activity destroyed names the adapter as g.
 */
public interface InterstitialAdapterListener {
    void onInterstitialActivityDestroyed();

    void onInterstitialAdClicked(g ad, String url, boolean succeed);

    void onInterstitialAdDismissed(g ad);

    void onInterstitialAdDisplayed(g ad);

    void onInterstitialAdLoaded(g ad);

    void onInterstitialError(g ad, AdError adError);

    void onInterstitialLoggingImpression(g ad);
}
