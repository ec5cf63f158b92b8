package com.bribetra.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

// The version of the Google Play services on the device, which carry the Google Mobile Ads SDK; null when absent.
public final class SdkUtils {
    private SdkUtils() {
    }

    public static String getVersion(Context context) {
        try {
            // versionName of com.google.android.gms; null when that package is not installed or
            // not visible to the app.
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
