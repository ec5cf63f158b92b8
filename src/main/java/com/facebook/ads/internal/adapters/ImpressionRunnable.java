package com.facebook.ads.internal.adapters;

import java.util.HashMap;
import java.util.Map;

// Runs when the delay of a delayed impression is over: logs that the ad was viewed, with the data of its impression.
public class ImpressionRunnable implements Runnable {
    private final NativeAdResponse adapter;
    private final Map<String, String> data;

    public ImpressionRunnable(NativeAdResponse adapter, Map<String, String> data, Map<String, String> delayedData) {
        this.adapter = adapter;
        // Copied, so later changes to the caller's map don't reach this impression. A delayed
        // value overrides an immediate one with the same key.
        this.data = new HashMap<>(data);
        this.data.putAll(delayedData);
    }

    @Override
    public void run() {
        adapter.reportView(data);
    }
}
