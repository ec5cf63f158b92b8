/*
 * Small helpers: one loads a class by decoded name and ignores any failure, the other writes a
 * debug log line only while the ad settings report test mode.
 */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.settings.AdInternalSettings;

import decoder.StringDecoder;

public class c {
    public static void a() {
        try {
            // Any Throwable, including a missing class or a failure in its static initializer, is
            // swallowed, so callers get no result either way.
            Class.forName(StringDecoder.decode(""));
        } catch (Throwable ignored) {
        }
    }

    public static void a(Context context, String message) {
        if (AdInternalSettings.isTestMode(context)) {
            Log.d(StringDecoder.decode(""), message + StringDecoder.decode(""));
        }
    }
}
