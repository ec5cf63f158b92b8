package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.protocol.e;

import java.util.List;

// A native ad in the size of a banner: an icon, no cover image.
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        // Fixed to the banner kind from protocol e; callers only give the placement.
        super(context, placementId, e.k);
    }

    /**
     * Registers the container and its clickable views first, then shows only the icon. The cover
     * slot is passed as null because a banner has none.
     */
    public void registerViewForInteraction(View container, MediaView iconView, List<View> clickableViews) {
        registerViews(container, clickableViews);
        showImages(null, iconView);
    }
}
