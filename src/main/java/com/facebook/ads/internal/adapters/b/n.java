/*
 * Parses one nested JSON object into a serializable n whose fields are final except one string set
 * after construction. The static factory a(JSONObject) returns null when that nested object is
 * absent, otherwise reads each value with a default. Getters expose the parsed values, and
 * a(String) stores a later value that j() returns, null until set.
 */
package com.facebook.ads.internal.adapters.b;

import android.support.annotation.Nullable;

import decoder.StringDecoder;

import java.io.Serializable;

import org.json.JSONObject;

public class n implements Serializable {

    private static final long serialVersionUID = -5352540123250859603L;

    /**
     * Defaults used by the factory when the orientation or type key is missing.
     */
    private static final com.facebook.ads.internal.view.c.f a = com.facebook.ads.internal.view.c.f.b;
    private static final p b = p.c;

    private final String c;
    private final String d;
    private final int e;
    private final String f_3;
    private final String g;
    private final com.facebook.ads.internal.view.c.f k;
    private final int h;
    private final boolean i;
    private final boolean j;
    private final p l;
    /**
     * Not set by the constructor, so it stays null until a(String) is called.
     */
    private String m;

    private n(
            final String url,
            final String title,
            final int retryCount,
            final String label,
            final String body,
            final com.facebook.ads.internal.view.c.f orientation,
            final int durationMs,
            final boolean cacheable,
            final boolean preload,
            final p type) {
        this.c = url;
        this.d = title;
        this.e = retryCount;
        this.f_3 = label;
        this.g = body;
        this.k = orientation;
        this.h = durationMs;
        this.i = cacheable;
        this.j = preload;
        this.l = type;
    }

    @Nullable
    public static n a(final JSONObject jsonObj) {
        JSONObject adResourceObjArray =
                jsonObj.optJSONObject(StringDecoder.decode(""));
        // Callers get null rather than an n full of defaults; l.a and q.a hand this result
        // straight to their builders.
        if (adResourceObjArray == null) {
            return null;
        }

        // A missing type key falls back to the name of p.c, which p.a turns back into a p.
        p type = p.a(adResourceObjArray.optString(
                StringDecoder.decode(""), b.name()));
        JSONObject labelObj;
        JSONObject bodyObj;
        // Unlike the other values, the count is read from the outer object: if the first key
        // exists its int is used, else the second key with default 0. Label and body fall back to
        // a default string both when their sub-object is missing and when the key inside it is. A
        // missing orientation int defaults to a.a() before f.a maps it; duration defaults to 5000,
        // cacheable to true, and preload to false, as optBoolean without a default returns false.
        return new n(
                adResourceObjArray.optString(StringDecoder.decode("")),
                adResourceObjArray.optString(StringDecoder.decode("")),
                jsonObj.has(StringDecoder.decode(""))
                    ? jsonObj.optInt(StringDecoder.decode(""))
                    : jsonObj.optInt(StringDecoder.decode(""), 0),
                (labelObj = adResourceObjArray.optJSONObject(StringDecoder.decode(""))) == null
                        ? StringDecoder.decode("")
                        : labelObj.optString(StringDecoder.decode(""),
                                StringDecoder.decode("")),
                (bodyObj = adResourceObjArray.optJSONObject(StringDecoder.decode(""))) == null
                        ? StringDecoder.decode("")
                        : bodyObj.optString(StringDecoder.decode(""),
                                StringDecoder.decode("")),
                com.facebook.ads.internal.view.c.f.a(adResourceObjArray.optInt(
                    StringDecoder.decode(""), a.a())),
                adResourceObjArray.optInt(StringDecoder.decode(""), 5000),
                adResourceObjArray.optBoolean(StringDecoder.decode(""), true),
                adResourceObjArray.optBoolean(StringDecoder.decode("")),
                type);
    }

    public String a() {
        return c;
    }

    /**
     * Overwrites any earlier value; only j() reads it back.
     */
    public void a(String resolvedUrl) {
        this.m = resolvedUrl;
    }

    public String b() {
        return d;
    }

    public int c() {
        return e;
    }

    public String d() {
        return f_3;
    }

    public String e() {
        return g;
    }

    public com.facebook.ads.internal.view.c.f f() {
        return k;
    }

    public int g() {
        return h;
    }

    public boolean h() {
        return i;
    }

    public boolean i() {
        return j;
    }

    public String j() {
        return m;
    }

    public p k() {
        return l;
    }
}
