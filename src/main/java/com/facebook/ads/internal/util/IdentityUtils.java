package com.facebook.ads.internal.util;

import android.support.annotation.Nullable;

import org.json.JSONObject;

// Reads a text of a JSON object: null when the object, the key or its value is missing.
public class IdentityUtils {
    @Nullable
    public static String getString(@Nullable JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null. Checking it first keeps
        // optString from returning an empty or "null" text.
        return json == null || json.isNull(key) ? null : json.optString(key);
    }
}
