// Stand-in for the Google Mobile Ads client (com.google.android.gms.ads): no ad service, only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    /** Full width of the screen, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthInPixels(Context context) {
        return widthDp < 0 ? context.getResources().getDisplayMetrics().widthPixels : px(context, widthDp);
    }

    public int getHeightInPixels(Context context) {
        return px(context, heightDp);
    }

    private static int px(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
