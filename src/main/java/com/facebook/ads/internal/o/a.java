/*
 * Holds one diagnostic event record and renders it as a JSON object: a name, a map of extra
 * values, a timestamp in whole seconds and a source label. The static factory builds such a record
 * from a throwable, filling the extras from its class name and message.
 */
package com.facebook.ads.internal.o;

import android.support.annotation.Nullable;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    // Used as the source when none is passed.
    public static String a;
    private String b;
    private Map<String, Object> c;
    private int d;
    private String e;

    public a(String name, Map<String, Object> extras, int timestamp, String source) {
        this.b = name;
        this.c = extras;
        this.d = timestamp;
        this.e = source;
    }

    public static a a(@Nullable Throwable throwable, @Nullable String source) {
        Map<String, Object> extras = new HashMap<>();
        if (throwable != null) {
            // With a null throwable the extras map stays empty, yet a record is still produced
            // with the same name and timestamp.
            extras.put(StringDecoder.decode(""), throwable.getClass().getSimpleName());
            extras.put(StringDecoder.decode(""), throwable.getMessage());
        }
        // Seconds since the epoch, narrowed to int by the cast.
        int now = (int) (System.currentTimeMillis() / 1000L);
        return new a(StringDecoder.decode(""), extras, now, source == null ? a : source);
    }

    /**
     * Each field is written under its own key, and the extras map is wrapped in a nested
     * JSONObject. A JSONException partway through is printed, and the partly filled object is
     * still returned.
     */
    public JSONObject a() {
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), this.b);
            json.put(StringDecoder.decode(""), new JSONObject(this.c));
            json.put(StringDecoder.decode(""), this.d);
            json.put(StringDecoder.decode(""), this.e);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
