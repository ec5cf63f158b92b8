package com.bribetra.sdk.util;

import android.util.Base64;

// Text helpers of the SDK's encoders.
public final class SdkUtils2 {
    private SdkUtils2() {
    }

    // URL-safe Base64 of the bytes on one line, without the given padding text.
    public static String encode(byte[] data, String padding) {
        // URL_SAFE uses '-' and '_' for '+' and '/'; passing "=" removes padding, e.g. byte 1
        // gives "AQ==", then "AQ".
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP).replace(padding, "");
    }

    // A text of an ad without its surrounding blanks.
    public static String sanitize(String text) {
        return text == null ? null : text.trim();
    }

    // The entries of the map as "key<pairSeparator>value", joined by the separator.
    public static String joinEntries(java.util.Map<String, String> map, String separator, String pairSeparator) {
        StringBuilder result = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
            if (result.length() > 0) {
                result.append(separator);
            }
            // Keys and values go in unescaped, in the map's order: {a=1, b=2} with "&" and "="
            // gives "a=1&b=2".
            result.append(entry.getKey()).append(pairSeparator).append(entry.getValue());
        }
        return result.toString();
    }

    public static String joinCounts(java.util.Map<String, Integer> map, String separator, String pairSeparator) {
        // LinkedHashMap keeps the entries in the order the given map yields them.
        java.util.Map<String, String> texts = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, Integer> entry : map.entrySet()) {
            // A null count becomes the text "null".
            texts.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return SdkUtils2.joinEntries(texts, separator, pairSeparator);
    }

    // A text cut to its first 100 characters, for the log.
    public static String summarize(String text) {
        // Texts of up to 100 characters stay whole; one of 150 becomes its first 100 plus "...".
        return text == null || text.length() <= 100 ? text : text.substring(0, 100) + "...";
    }

    // Whether a text is null or empty.
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // A text made from the pattern and the values, the same on every device.
    public static String format(String pattern, Object... values) {
        // Locale.US keeps digits and decimal points the same on every device.
        return String.format(java.util.Locale.US, pattern, values);
    }
}
