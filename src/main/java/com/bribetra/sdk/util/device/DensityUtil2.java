package com.bribetra.sdk.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

// The screen's size and density.
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * DensityUtil2.getDisplayMetrics(context).density);
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = DensityUtil2.getDisplayMetrics(context);
        return metrics.widthPixels / metrics.density;
    }

    public static int toDp(Context context, int px) {
        return Math.round(px / DensityUtil2.getDisplayMetrics(context).density);
    }
}
