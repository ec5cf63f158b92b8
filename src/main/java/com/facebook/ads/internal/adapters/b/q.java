/*
 * Builds a q, a subclass of a, from one ad JSON object. The factory a(JSONObject) reads keys with
 * org.json opt methods and assembles an m, an e, an i, a b from two h.a results, a d that also
 * takes n.a's result, and a j with a filtered string list, then passes them with two strings to
 * the private constructor. Afterwards a(String) forwards an id to both a and the j, c(String)
 * writes into the held d, and a(boolean) sets the flag read by l().
 */
package com.facebook.ads.internal.adapters.b;

import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class q extends a {

    private final String a;
    private final m b;
    private final e c_4;
    private final i d;
    private final b e;
    private final d f;
    private final j g;
    private final String h_3;
    /**
     * Not set by the constructor, so l() returns false until a(boolean) is called.
     */
    private boolean i;

    private q(
            final String placementId,
            final m header,
            final e cta,
            final i adImage,
            final b adIcon,
            final d videoInfo,
            final j adLinks,
            final String adTitle) {
        this.a = placementId;
        this.b = header;
        this.c_4 = cta;
        this.d = adImage;
        this.e = adIcon;
        this.f = videoInfo;
        this.g = adLinks;
        this.h_3 = adTitle;
    }

    public static q a(JSONObject jsonObj) {
        // The second value comes from a nested object looked up twice; when it is missing a
        // default string is used instead of calling optString on null.
        m.a headerBuilder = new m.a()
                .a(jsonObj.optString(StringDecoder.decode("")))
                .b(jsonObj.optJSONObject(StringDecoder.decode("")) != null
                        ? jsonObj.optJSONObject(StringDecoder.decode(""))
                                .optString(StringDecoder.decode(""))
                        : StringDecoder.decode(""))
                .c(jsonObj.optString(StringDecoder.decode("")));
        // rawInfo may be absent; then a default string is passed rather than reading from null.
        JSONObject rawInfo = jsonObj.optJSONObject(StringDecoder.decode(""));
        m header = headerBuilder
                .d(rawInfo == null ? StringDecoder.decode("") : rawInfo.optString(StringDecoder.decode(""), StringDecoder.decode("")))
                .a();
        e cta = new e.b()
                .a(jsonObj.optString(StringDecoder.decode("")))
                .b(jsonObj.optString(StringDecoder.decode("")))
                .c(jsonObj.optString(StringDecoder.decode("")))
                .d(jsonObj.optString(StringDecoder.decode("")))
                .e(jsonObj.optString(StringDecoder.decode("")))
                .f(jsonObj.optString(StringDecoder.decode("")))
                .g(jsonObj.optString(StringDecoder.decode("")))
                .a();

        i adImage = new i(jsonObj.optString(StringDecoder.decode("")),
                jsonObj.optString(StringDecoder.decode("")));
        JSONObject iconJSONObj = jsonObj.optJSONObject(StringDecoder.decode(""));
        // When the icon object is missing, both h.a calls receive null instead of a nested object.
        b adIcon = new b(h.a(iconJSONObj != null ? iconJSONObj.optJSONObject(StringDecoder.decode("")) : null), h.a(iconJSONObj != null ? iconJSONObj.optJSONObject(StringDecoder.decode("")) : null));

        // n.a gets the whole object and returns null when its nested object is missing, so the d.a
        // builder may receive null.
        d videoInfo = new d.a()
                .a(jsonObj.optString(StringDecoder.decode("")))
                .b(jsonObj.optJSONObject(StringDecoder.decode("")) != null
                        ? jsonObj.optJSONObject(StringDecoder.decode(""))
                                .optString(StringDecoder.decode(""))
                        : StringDecoder.decode(""))
                .a(jsonObj.optInt(StringDecoder.decode("")))
                .b(jsonObj.optInt(StringDecoder.decode("")))
                .a(n.a(jsonObj))
                .a();
        // The list comes from the helper below, so a missing array gives an empty list, not null.
        j adLink = new j(
                com.facebook.ads.internal.o.c.a(jsonObj.optString(StringDecoder.decode(""))),
                jsonObj.optString(StringDecoder.decode("")),
                a(jsonObj.optJSONArray(StringDecoder.decode(""))));
        return new q(jsonObj.optString(StringDecoder.decode("")), header, cta,
                adImage, adIcon, videoInfo, adLink, jsonObj.optString(StringDecoder.decode("")));
    }

    /**
     * Copies entries as strings and skips any that TextUtils.isEmpty treats as empty; e.g. ["x",
     * "", "y"] gives ["x", "y"]. A null array returns a new empty list, never null.
     */
    private static List<String> a(final JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        final List<String> rtn = new ArrayList<>();
        String str;
        for (int i = 0; i < jsonArray.length(); i++) {
            str = jsonArray.optString(i);
            if (!TextUtils.isEmpty(str)) {
                rtn.add(str);
            }
        }
        return rtn;
    }

    @Override
    public String a() {
        return h_3;
    }

    @Override
    public void a(String trackingId) {
        // Passes the id to a's version first and then to the j, so one call reaches both.
        super.a(trackingId);
        g.a(trackingId);
    }

    public void a(boolean isLoaded) {
        this.i = isLoaded;
    }

    /**
     * Changes the same d that j() returns, so anyone holding it sees the new value.
     */
    public void c(String videoUrl) {
        this.f.a(videoUrl);
    }

    public String e() {
        return a;
    }

    public m f() {
        return b;
    }

    public e g() {
        return c_4;
    }

    public i h() {
        return d;
    }

    public b i() {
        return e;
    }

    public d j() {
        return f;
    }

    public j k() {
        return g;
    }

    public boolean l() {
        return i;
    }
}
