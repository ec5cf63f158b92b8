package com.bribetra.sdk.util;

import android.util.Base64;

// Text helpers of the SDK's encoders.
public final class SdkUtils2 {
    private SdkUtils2() {
    }

    // URL-safe Base64 of the bytes on one line, without the given padding text.
    public static String encode(byte[] data, String padding) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP).replace(padding, "");
    }

    // A text cut to its first 100 characters, for the log.
    public static String summarize(String text) {
        return text == null || text.length() <= 100 ? text : text.substring(0, 100) + "...";
    }

    // Whether a text is null or empty.
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
