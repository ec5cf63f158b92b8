/*
 * The first a builds a JSONObject from two values and returns its text: a boolean, as a string,
 * computed from Build fields, and the APK size from b. The private three-argument a wraps put so
 * that a JSONException drops only that pair. b reads the length of the package's publicSourceDir
 * file and returns -1 on any exception. It uses the static flag b_3 so that only the first failure
 * in the process is reported.
 */
package com.facebook.ads.internal.n;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import strings.StringDecoder;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON summary of the current device: whether it looks like an emulator and the size
 * of the installed APK.
 */
class b {

    private static final String a_3 = "";

    /**
     * Stays false until the first size failure is reported.
     */
    private static final AtomicBoolean b_3 = new AtomicBoolean();

    static String a(Context context) {
        JSONObject data = new JSONObject();
        // && binds tighter than ||, so the BRAND and DEVICE prefix tests count only together,
        // while any other single test is enough to give true.
        String isEmulator = String.valueOf(Build.FINGERPRINT.contains(StringDecoder.decode(""))
            || Build.FINGERPRINT.startsWith(StringDecoder.decode(""))
            || Build.MODEL.contains(StringDecoder.decode(""))
            || Build.MODEL.contains(StringDecoder.decode(""))
            || Build.MODEL.contains(StringDecoder.decode(""))
            || Build.MANUFACTURER.contains(StringDecoder.decode(""))
            || Build.BRAND.startsWith(StringDecoder.decode(""))
                    && Build.DEVICE.startsWith(StringDecoder.decode(""))
            || StringDecoder.decode("").equals(Build.PRODUCT));
        a(data, StringDecoder.decode(""), isEmulator);
        long app_size = b(context);
        // The size is stored as a string, so a failure appears as "-1".
        a(data, StringDecoder.decode(""), String.valueOf(app_size));
        return data.toString();
    }

    private static void a(JSONObject data, String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {

            // This should only happen if we're given a bad key
        }
    }

    private static long b(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            // File.length returns 0 for a path that does not exist, so that case gives 0, not -1.
            // A null publicSourceDir throws, and the catch below turns that into -1.
            return new File(appInfo.publicSourceDir).length();
        } catch (Exception e) {
            // compareAndSet lets exactly one caller, across threads, flip the flag and send the
            // report; later failures skip it.
            if (b_3.compareAndSet(false, true)) {
                com.facebook.ads.internal.error.ErrorReporter.report(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.C, e);
            }
            return -1;
        }
    }
}
