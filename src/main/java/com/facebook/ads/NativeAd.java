package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.protocol.e;

import java.util.List;

// A native ad with a cover image and an icon.
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId, e.j);
    }

    public void registerViewForInteraction(View container, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        // Registers the views before showing the images; both steps return at once when no ad is
        // loaded.
        registerViews(container, clickableViews);
        showImages(mediaView, iconView);
    }
}
