package com.bribetra.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// The app's own version, as its package declares it.
public final class PackageInfoHelper {
    private PackageInfoHelper() {
    }

    /**
     * Null when the package manager cannot find the app's own package name.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        // 0 when the package info is unavailable.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        // Null when the info is unavailable; versionName itself may also be null.
        return info == null ? null : info.versionName;
    }
}
