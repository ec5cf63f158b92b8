package com.facebook.ads.internal.util;

// A numeric setting as a request parameter: none when it is 0 (not set).
public class q {
    /**
     * Zero means not set, so it gives null and no parameter. Any other value, even a negative one,
     * is kept.
     */
    public static String a(int value) {
        return value == 0 ? null : String.valueOf(value);
    }
}
