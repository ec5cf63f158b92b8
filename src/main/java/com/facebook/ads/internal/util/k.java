package com.facebook.ads.internal.util;

import java.util.Map;

import org.json.JSONObject;

// Writes a string map as a JSON object.
public class k {
    public static String a(Map<String, String> values) {
        return values == null ? null : new JSONObject(values).toString();
    }

    /**
     * Null parameters give null rather than an empty JSON object.
     */
    public static String a(com.facebook.ads.internal.v.a.p values) {
        return values == null ? null : a(values.c());
    }
}
