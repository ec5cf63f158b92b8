package com.bribetra.sdk.interstitial;

import com.bribetra.sdk.NativeAd;

// A native ad unbound and released off the main thread, posted to the main thread.
final class DestroyRunnable implements Runnable {
    private final NativeAdManager manager;
    private final NativeAd nativeAd;

    DestroyRunnable(NativeAdManager manager, NativeAd nativeAd) {
        this.manager = manager;
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        // Calls unbind on the ad alone; unlike UnbindRunnable, no container is involved.
        this.manager.unbind(this.nativeAd);
    }
}
