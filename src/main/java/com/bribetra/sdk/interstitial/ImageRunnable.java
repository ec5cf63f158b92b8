package com.bribetra.sdk.interstitial;

import android.widget.ImageView;

import com.bribetra.sdk.NativeAd;

// A native image shown off the main thread, posted to the main thread.
final class ImageRunnable implements Runnable {
    private final NativeAdManager manager;
    private final ImageView imageView;
    private final NativeAd.Image image;

    ImageRunnable(NativeAdManager manager, ImageView imageView, NativeAd.Image image) {
        this.manager = manager;
        this.imageView = imageView;
        this.image = image;
    }

    @Override
    public void run() {
        // Uses the view and image captured at construction, unchanged, on whichever thread runs
        // this task.
        this.manager.showImage(this.imageView, this.image);
    }
}
