package com.facebook.ads.internal.adapters.b;

import android.support.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

// An image of an ad with its size, read from JSON under hidden keys.
public class h implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String a;
    private final int b;
    private final int c;

    private h(String url, int width, int height) {
        this.a = url;
        this.b = width;
        this.c = height;
    }

    @Nullable
    public static h a(@Nullable JSONObject json) {
        // A missing image is null rather than an empty h.
        if (json == null) {
            return null;
        }
        // optInt makes a missing width or height 0.
        return new h(json.optString(""), json.optInt(""), json.optInt(""));
    }
}
