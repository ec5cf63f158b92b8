package com.bribetra.sdk;

import java.util.List;

// What the app hears of its native ads: the loaded ads, or the code of the error.
public interface BribeTraNativeEventListener {
    /**
     * The wildcard accepts a list of any NativeAd implementation.
     */
    void onAdsLoaded(List<? extends NativeAd> ads);

    void onError(String code);
}
