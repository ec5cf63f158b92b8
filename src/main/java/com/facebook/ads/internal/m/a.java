/*
 * Holds one ad's id, placement and extra JSON, plus tracking URLs grouped by type e. The
 * constructor parses a JSON array of objects, each naming a type and a URL, and appends each URL
 * to the list for its type, keeping array order. Callers read a list back through a(e).
 */
package com.facebook.ads.internal.m;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import govyC.ckttx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class a {
    private final String a;
    private final String b;
    private final JSONObject c;
    private final Map<e, List<String>> d = new HashMap();

    public a(String adId, String adPlacement, JSONObject extras, @Nullable JSONArray urls) {
        this.a = adId;
        this.b = adPlacement;
        this.c = extras;
        // With no URLs the map stays empty, so a(e) returns null. Otherwise every type gets a
        // list, which may be empty.
        if (urls != null && urls.length() != 0) {
            e[] trackingUrlTypes = e.values();
            int length = trackingUrlTypes.length;

            for(int i = 0; i < length; ++i) {
                e trackingUrlType = trackingUrlTypes[i];
                this.d.put(trackingUrlType, new LinkedList());
            }

            for(int i = 0; i < urls.length(); ++i) {
                try {
                    JSONObject item = urls.getJSONObject(i);
                    String typeName = item.getString(ckttx.yzGGO(""));
                    String url = item.getString(ckttx.yzGGO(""));
                    // The name is upper-cased with Locale.US, so a lowercase name still matches
                    // its constant. An unknown name makes valueOf throw, and the catch skips that
                    // entry, as it does entries missing either field.
                    e trackingUrlType = e.valueOf(typeName.toUpperCase(Locale.US));
                    if (trackingUrlType != null && !TextUtils.isEmpty(url)) {
                        this.d.get(trackingUrlType).add(url);
                    }
                } catch (Exception ex) {
                }
            }

        }
    }

    public String a() {
        return this.a;
    }

    public List<String> a(e trackingUrlType) {
        return this.d.get(trackingUrlType);
    }

    public String b() {
        return this.b;
    }

    public JSONObject c() {
        return this.c;
    }
}
