package com.bribetra.sdk.mediation.nativead2;

import com.bribetra.sdk.NativeAd;

// Receives the events of the native ads a renderer made.
public interface NativeAdEventListener {
    void onAdClicked(NativeAd nativeAd);
}
