/*
 * Time and number formatting helpers. a() returns an injectable clock's time, or the system time
 * if none is set. Numbers are formatted with the US locale, and failures fall back to a decoded
 * string.
 */
package com.facebook.ads.internal.util;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import decoder.StringDecoder;

import java.util.Locale;

public class v {
    @VisibleForTesting
    public static a a;

    public interface a {
        long a();
    }

    public static long a() {
        // Reading the field into a local once keeps a concurrent reset between the check and the
        // call from causing a null dereference.
        a clock = a;
        if (clock != null) {
            return clock.a();
        }
        return System.currentTimeMillis();
    }

    public static String a(double value) {
        try {
            // Locale.US fixes the decimal separator whatever the device locale is.
            return String.format(Locale.US, StringDecoder.decode(""), Double.valueOf(value));
        } catch (Exception e) {
            Log.e(v.class.getSimpleName(), StringDecoder.decode(""), e);
            return StringDecoder.decode("");
        }
    }

    public static String a(long value) {
        return Long.toString(value);
    }

    @Deprecated
    public static String b(long millis) {
        // Converts milliseconds to seconds before formatting, so 1500 becomes 1.5.
        return a(millis / 1000.0d);
    }
}
