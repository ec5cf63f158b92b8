package com.bribetra.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

// The server's URLs. Their base comes from the app's manifest meta-data BASE_URL; FALLBACK_URL, when set, is the base
// that useFallback switches to after a failure, and the switch asks the pending requests to retry once.
public final class Endpoints {
    public static final String BASE_URL = "com.bribetra.sdk.BASE_URL";
    public static final String FALLBACK_URL = "com.bribetra.sdk.FALLBACK_URL";

    /**
     * Once set, it stays on for the life of the process; nothing in this class clears it.
     */
    private static boolean fallback = false;
    /**
     * Raised together with fallback; resetRetry clears it after the pending requests have retried.
     */
    private static boolean retry = false;

    private Endpoints() {
    }

    /**
     * Reads the manifest meta-data on every call; null when there is none or the key is absent.
     */
    private static String setting(String name) {
        Context context = ContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String url(String path) {
        // In fallback mode FALLBACK_URL is used when set; otherwise BASE_URL, or an empty base
        // when neither is set.
        String base = fallback ? setting(FALLBACK_URL) : null;
        if (base == null) {
            base = setting(BASE_URL) == null ? "" : setting(BASE_URL);
        }
        // Exactly one '/' joins base and path: "x/api" and "x/api/" with "ad" both give
        // "x/api/ad".
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    public static String ad() {
        return url("ad");
    }

    public static String token() {
        return url("token");
    }

    public static String report() {
        return url("report");
    }

    public static String placementStatus() {
        return url("placement-status");
    }

    public static String requestInfo() {
        return url("request-info");
    }

    public static String click() {
        return url("click");
    }

    public static String adUnitEvent() {
        return url("ad-unit-event");
    }

    public static String getPostUrl() {
        return url("post");
    }

    public static String getEventUrl() {
        return url("event");
    }

    public static URL getConsentFetchUrl() throws MalformedURLException {
        return new URL(url("consent/fetch"));
    }

    public static URL getConsentUpdateUrl() throws MalformedURLException {
        return new URL(url("consent/update"));
    }

    public static synchronized boolean hasFallback() {
        // True only before the switch and while a fallback base is set, so callers can check
        // before switching.
        return !fallback && setting(FALLBACK_URL) != null;
    }

    /**
     * Every URL built from now on uses the fallback base when it is set.
     */
    public static synchronized void useFallback() {
        fallback = true;
        retry = true;
    }

    public static synchronized boolean shouldRetry() {
        return retry;
    }

    public static synchronized void resetRetry() {
        retry = false;
    }
}
