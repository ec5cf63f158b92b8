package com.bribetra.sdk.interstitial;

import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;

// A native ad unbound from its view off the main thread, posted to the main thread.
final class UnbindRunnable implements Runnable {
    private final NativeAdManager manager;
    private final ViewGroup container;
    private final NativeAd nativeAd;

    UnbindRunnable(NativeAdManager manager, ViewGroup container, NativeAd nativeAd) {
        this.manager = manager;
        this.container = container;
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        // Unbinds from the given container only; DestroyRunnable calls unbind on the ad instead.
        this.manager.unbindView(this.container, this.nativeAd);
    }
}
