/*
 * Builds a configuration snapshot from one JSON object. fromJson reads the ad info through the m.a
 * builder, a primary and a secondary ColorScheme wrapped in AdColors, two delay bounds, two URLs
 * and a list of items, then hands them all to the private constructor. After construction only
 * maxRetries and placementId can change, through their setters. The class is Serializable, so the
 * objects it holds must also be serializable for the unit to be written out.
 */
package com.facebook.ads.internal.adapters.config;

import android.content.Context;

import com.facebook.ads.internal.adapters.b.l;
import com.facebook.ads.internal.adapters.b.m;
import com.facebook.ads.internal.error.ErrorCode;
import com.facebook.ads.internal.error.ErrorReporter;

import govyC.ckttx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdUnit class parses and stores its configuration properties into memory.
 */
public class AdUnit implements Serializable {
    private static final long serialVersionUID = 8751287062553772011L;
    private final m adInfo;
    private final AdColors colors;
    private final String urlPrimary;
    private final List<l> items;
    private final String urlSecondary;
    private final int minDelay;
    private final int maxDelay;
    /**
     * maxRetries is 200 until setMaxRetries is called, and placementId stays null until
     * setPlacementId is called; fromJson sets neither.
     */
    private int maxRetries = 200;
    private String placementId;

    private AdUnit(m adInfo, AdColors colors, List<l> items, String urlPrimary, String urlSecondary, int minDelay, int maxDelay) {
        this.adInfo = adInfo;
        this.colors = colors;
        this.items = items;
        this.urlPrimary = urlPrimary;
        this.urlSecondary = urlSecondary;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
    }

    public static AdUnit fromJson(JSONObject json, Context context) {

        // Each nested object is checked for null before it is read, so a missing sub-object yields
        // the fixed fallback value instead of a NullPointerException.
        m adInfo = new m.a()
                .a(json.optString(ckttx.yzGGO("")))
                .b(json.optJSONObject(ckttx.yzGGO("")) != null ?
                        json.optJSONObject(ckttx.yzGGO("")).optString(ckttx.yzGGO("")) : ckttx.yzGGO(""))
                .c(json.optString(ckttx.yzGGO("")))
                .d(json.optJSONObject(ckttx.yzGGO("")) == null ?
                        ckttx.yzGGO("") : json.optJSONObject(ckttx.yzGGO("")).optString(ckttx.yzGGO(""), ckttx.yzGGO("")))
                .a();

        // A missing colors object, or a missing entry inside it, passes null to
        // ColorScheme.fromJson, which then returns a scheme holding only the defaults.
        JSONObject colorsJson = json.optJSONObject(ckttx.yzGGO(""));
        JSONObject primaryColorsJson = colorsJson != null ? colorsJson.optJSONObject(ckttx.yzGGO("")) : null;
        ColorScheme primaryColorScheme = ColorScheme.fromJson(primaryColorsJson);
        JSONObject secondaryColorsJson = colorsJson != null ? colorsJson.optJSONObject(ckttx.yzGGO("")) : null;
        ColorScheme secondaryColorScheme = ColorScheme.fromJson(secondaryColorsJson);
        AdColors colors = new AdColors(primaryColorScheme, secondaryColorScheme);

        // Absent delay keys fall back to 0 and 1000. optInt also returns these fallbacks when the
        // value cannot be read as a number.
        int minDelay = json.optInt(ckttx.yzGGO(""), 0);
        int maxDelay = json.optInt(ckttx.yzGGO(""), 1000);
        String urlPrimary = json.optString(ckttx.yzGGO(""));
        String urlSecondary = json.optString(ckttx.yzGGO(""), ckttx.yzGGO(""));

        JSONArray itemsJson = json.optJSONArray(ckttx.yzGGO(""));
        List<l> items = new ArrayList<>();
        // When the items array is missing or empty, the top-level object itself is passed to l.a,
        // so the list then holds a single entry built from the whole object.
        if (itemsJson != null && itemsJson.length() > 0) {
            for (int adIndex = 0; adIndex < itemsJson.length(); adIndex++) {
                // A JSONException on one element is reported with ErrorCode.PARSING_ERROR and that
                // element is skipped. For example, an array of three where the second element is
                // not an object yields a list of two.
                try {
                    items.add(l.a(itemsJson.getJSONObject(adIndex)));
                } catch (JSONException e) {
                    ErrorReporter.report(context, ckttx.yzGGO(""), ErrorCode.PARSING_ERROR, e);
                    e.printStackTrace();
                }
            }
        } else {
            items.add(l.a(json));
        }

        return new AdUnit(adInfo, colors, items, urlPrimary, urlSecondary, minDelay, maxDelay);
    }

    public m getAdInfo() {
        return adInfo;
    }

    public void setMaxRetries(int retries) {
        this.maxRetries = retries;
    }

    public void setPlacementId(String id) {
        this.placementId = id;
    }

    public AdColors getColors() {
        return colors;
    }

    public String getUrlPrimary() {
        return urlPrimary;
    }

    /**
     * Callers get a read-only view: add or remove throws UnsupportedOperationException, and the
     * underlying list stays owned by this unit.
     */
    public List<l> getItems() {
        return Collections.unmodifiableList(items);
    }

    public String getUrlSecondary() {
        return urlSecondary;
    }

    public int getMinDelay() {
        return minDelay;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public String getPlacementId() {
        return placementId;
    }
}
