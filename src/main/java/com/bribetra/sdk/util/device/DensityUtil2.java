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
}
