package com.bribetra.sdk.util;

import android.content.Context;
import android.os.PowerManager;

// Whether the device's screen is on.
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False also when the power service cannot be had.
        return powerManager != null && powerManager.isInteractive();
    }
}
