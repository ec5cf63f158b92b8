package com.facebook.ads.internal.protocol;

import android.util.DisplayMetrics;

// Picks the interstitial format for the screen: tablet when the short side is 600dp or more.
public class f {
    public static e a(DisplayMetrics metrics) {
        // For example, 1080x1920 px at density 3 gives 360dp, a phone, and 1600x2560 at 2 gives
        // 800dp, a tablet. The cast truncates, so 599.9 counts as under 600.
        int shortSide = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        return shortSide >= 600 ? e.b : e.a;
    }
}
