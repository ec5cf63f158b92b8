package com.facebook.ads.internal.settings;

import android.content.Context;

// Process-wide switches of the ad internals; the public settings class of the next layer sets them.
public class AdInternalSettings {
    // Debug build: logs requests and lets internal errors surface
    public static boolean d = false;
    // Skips the check of the application class
    public static boolean c = false;
    public static boolean suppressDebugAssertCrash = false;
    private static String urlPrefix = null;
    private static String mediationService = null;

    public static boolean isDebugBuild() {
        return d;
    }

    public static boolean isTestMode(Context context) {
        return d;
    }

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    public static String getMediationService() {
        return mediationService;
    }
}
