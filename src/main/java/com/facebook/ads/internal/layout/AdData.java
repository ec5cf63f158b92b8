package com.facebook.ads.internal.layout;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.adapters.NativeAdResponse;

import java.util.HashMap;
import java.util.List;

// One card of a native ad that holds several: its own loaded adapter; viewing the ad views every card.
public class AdData {
    // Given by the app to pick the views of a native ad that take part in its interaction
    public interface EventListener {
    }

    private final NativeAdResponse adapter;

    public AdData(Context context, NativeAdResponse adapter, Object config, EventListener listener) {
        this.adapter = adapter;
    }

    /**
     * Each getter asks the adapter at call time, so values follow the adapter.
     */
    public String getTitle() {
        return adapter.getTitle();
    }

    public String getSubtitle() {
        return adapter.getSubtitle();
    }

    public AutoplayMode getDisplayMode() {
        return adapter.getDisplayMode();
    }

    public String getString(String key) {
        return adapter.getAsset(key);
    }

    public com.facebook.ads.internal.t.g getCoverImage() {
        return adapter.getCoverImage();
    }

    public void registerView(View view, View mediaView, List<View> clickableViews) {
        adapter.registerViewForInteraction(view, clickableViews);
    }

    /**
     * Reports the impression with no extra parameters, using a new map on each call.
     */
    public void notifyViewed() {
        adapter.trackImpression(new HashMap<String, String>());
    }
}
