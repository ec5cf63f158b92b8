package com.bribetra.sdk.adcache;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bribetra.sdk.format.AdSize2;

// A banner format with its size in density-independent pixels; AUTO leaves the size to the network.
public enum AdFormat2 {
    BANNER(320, 50),
    LEADERBOARD(728, 90),
    MEDIUM_RECTANGLE(300, 250),
    SMART_BANNER(-1, 50),
    AUTO(-1, -1);

    public final int width;
    public final int height;

    AdFormat2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidthPx(DisplayMetrics metrics) {
        return this.width < 0 ? metrics.widthPixels : Math.round(this.width * metrics.density);
    }

    public final int getHeightPx(DisplayMetrics metrics) {
        return this.height < 0 ? metrics.heightPixels : Math.round(this.height * metrics.density);
    }

    public final AdSize2 getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSize2(this.getWidthPx(metrics), this.getHeightPx(metrics));
    }
}
