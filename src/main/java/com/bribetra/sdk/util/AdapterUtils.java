package com.bribetra.sdk.util;

import android.content.Context;

import com.bribetra.sdk.util.device.DisplayUtil;

// Prepares what the network adapters share before they are created: the screen size their ads are measured with.
public final class AdapterUtils {
    /**
     * Must run before any adapter is created, so DisplayUtil already holds the screen size.
     */
    public static void initialize(Context context) {
        DisplayUtil.init(context);
    }
}
