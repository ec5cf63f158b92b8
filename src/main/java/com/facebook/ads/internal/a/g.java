package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONObject;

// An app link of a click: the app's package, an activity class in it, and the data URI to open.
public class g {
    private final String a;
    private final String b;
    private final String c;

    private g(String packageName, String className, String dataUri) {
        this.a = packageName;
        this.b = className;
        this.c = dataUri;
    }

    @Nullable
    public static g a(@Nullable JSONObject json) {
        // Without a package there is nothing to open, so this gives null, as for missing JSON.
        if (json == null || TextUtils.isEmpty(json.optString("package"))) {
            return null;
        }
        // Class and URL are null, not empty, when their keys are absent.
        return new g(json.optString("package"), json.optString("class", null), json.optString("url", null));
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }
}
