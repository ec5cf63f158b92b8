package com.bribetra.sdk.adcache;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bribetra.sdk.format.AdSize2;

// The banner sizes of the mediation, in dp; AUTO and SMART_BANNER span the screen's width.
public enum AdFormat2 {
    AUTO(0, 50),
    BANNER(320, 50),
    MEDIUM_RECTANGLE(300, 250),
    LEADERBOARD(728, 90),
    SMART_BANNER(0, 50);

    private final int widthDp;
    private final int heightDp;

    AdFormat2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public AdSize2 getAdSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = this.widthDp == 0 ? metrics.widthPixels : Math.round(this.widthDp * metrics.density);
        return new AdSize2(width, Math.round(this.heightDp * metrics.density));
    }
}
