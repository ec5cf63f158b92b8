package com.facebook.ads.internal.w.b;

import android.os.Build;

// The device's primary CPU architecture.
public class b {
    public static String b() {
        // SUPPORTED_ABIS lists the ABIs in preference order; CPU_ABI is used only when that list
        // is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
