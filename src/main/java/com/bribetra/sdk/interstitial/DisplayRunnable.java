package com.bribetra.sdk.interstitial;

import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;

// A native display called off the main thread, posted to the main thread.
final class DisplayRunnable implements Runnable {
    private final NativeAdManager manager;
    private final ViewGroup container;
    private final NativeAd nativeAd;

    DisplayRunnable(NativeAdManager manager, ViewGroup container, NativeAd nativeAd) {
        this.manager = manager;
        this.container = container;
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        // Uses the container and ad captured at construction, unchanged, on whichever thread runs
        // this task.
        this.manager.display(this.container, this.nativeAd);
    }
}
