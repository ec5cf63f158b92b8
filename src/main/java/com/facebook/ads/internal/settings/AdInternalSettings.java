package com.facebook.ads.internal.settings;

import android.content.Context;
import android.os.Bundle;

// Process-wide switches of the ad internals; the public settings class of the next layer sets them.
public class AdInternalSettings {
    // Debug build: logs requests and lets internal errors surface
    public static boolean d = false;
    // Skips the check of the application class
    public static boolean c = false;
    public static boolean suppressDebugAssertCrash = false;
    // Runs ads through the ads service (ipc.AdsMessengerService) without the checks
    public static boolean b = false;
    // Loads that reached the checks for the ads service (e), and those of them made without the marker file (f)
    public static int e = 0;
    public static int f = 0;
    // Settings that go with each ad request to the ads service
    public static final Bundle a_3 = new Bundle();
    /**
     * Null until set; there is no default address here.
     */
    private static String urlPrefix = null;
    private static String mediationService = null;
    // Whether native ad videos play by themselves, and also on a mobile network
    private static boolean videoAutoplay = false;
    private static boolean videoAutoplayOnMobile = false;

    public static boolean isDebugBuild() {
        return d;
    }

    public static boolean isTestMode(Context context) {
        // Test mode is the same flag as the debug build d.
        return d;
    }

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    // The ad server's address; a setting of the app points it at its server
    public static void setUrlPrefix(String prefix) {
        urlPrefix = prefix;
    }

    public static boolean isVideoAutoplay() {
        return videoAutoplay;
    }

    public static boolean isVideoAutoplayOnMobile() {
        return videoAutoplayOnMobile;
    }

    public static String getMediationService() {
        return mediationService;
    }
}
