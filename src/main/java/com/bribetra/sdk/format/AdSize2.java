package com.bribetra.sdk.format;

import android.content.Context;

import com.bribetra.sdk.util.device.DensityUtil2;

// A banner's size in pixels.
public final class AdSize2 {
    public final int width;
    public final int height;

    public AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // From a size in dp; a side not given is 0.
    public static AdSize2 create(Context context, Integer widthDp, Integer heightDp) {
        // A missing side becomes 0, not a default size. For example, width 320 with no height
        // gives 320 dp in pixels by 0.
        return new AdSize2(widthDp == null ? 0 : DensityUtil2.dpToPx(context, widthDp),
                heightDp == null ? 0 : DensityUtil2.dpToPx(context, heightDp));
    }
}
