package com.bribetra.sdk.interstitial;

import android.content.Context;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAdOptions;

// A native load called off the main thread, posted to the main thread.
final class LoadRunnable implements Runnable {
    private final NativeAdManager manager;
    private final Context context;
    private final NativeAdOptions options;
    private final boolean autoRequestOnDemand;
    private final BribeTraNativeEventListener listener;

    LoadRunnable(NativeAdManager manager, Context context, NativeAdOptions options, boolean autoRequestOnDemand, BribeTraNativeEventListener listener) {
        this.manager = manager;
        this.context = context;
        this.options = options;
        this.autoRequestOnDemand = autoRequestOnDemand;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The context, options, auto-request flag and listener pass through unchanged, so the load
        // behaves as if called directly with the same arguments.
        this.manager.load(this.context, this.options, this.autoRequestOnDemand, this.listener);
    }
}
