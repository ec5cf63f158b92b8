package com.bribetra.sdk.adcache;

import android.content.Context;

import com.bribetra.sdk.format.AdSize2;

// The banner sizes, in density-independent pixels; the automatic size takes its measure from the banner's view.
public enum AdFormat2 {
    BANNER_AUTO(0, 0),
    BANNER_SMALL(320, 50),
    BANNER_MEDIUM(300, 250),
    BANNER_LARGE(728, 90);

    public final int width;
    public final int height;
    public final String size;

    AdFormat2(int width, int height) {
        this.width = width;
        this.height = height;
        this.size = width + "x" + height;
    }

    // The size in the pixels of the context's screen.
    public AdSize2 toSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new AdSize2(Math.round(this.width * density), Math.round(this.height * density));
    }
}
