package com.facebook.ads.internal.adapters;

// Hears a native ad's adapter.
public interface NativeAdapterListener {
    void onAdLoaded(NativeAdResponse ad);

    /**
     * The error is the internal protocol error, not the public AdError.
     */
    void onAdError(NativeAdResponse ad, com.facebook.ads.internal.protocol.a error);

    void onLoggingImpression(NativeAdResponse ad);

    void onAdClicked(NativeAdResponse ad);
}
