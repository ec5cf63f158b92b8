/*
 * Reports whether a debug switch is on and, only when it is, reads named settings from the JVM
 * system properties. a() decides the switch once by comparing one system property with a decoded
 * constant, then caches the answer. a(String) and b(String) both go through that cached check, so
 * no setting is read while the switch is off.
 */
package com.facebook.ads.internal.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import decoder.StringDecoder;

public class a {
    /**
     * Cached result of the switch check; it is meaningful only once b is true.
     */
    private static boolean a;
    private static boolean b;

    @Nullable
    public static synchronized String a(String name) {
        if (a()) {
            return System.getProperties().getProperty(StringDecoder.decode("") + name);
        }
        return null;
    }

    public static synchronized boolean a() {
        if (!b) {
            // Runs only on the first call, so later changes to the property have no effect on the
            // answer.
            a = StringDecoder.decode("").equals(System.getProperties().getProperty(StringDecoder.decode("")));
            b = true;
        }
        return a;
    }

    public static synchronized boolean b(String name) {
        return !TextUtils.isEmpty(a(name));
    }
}
