/*
 * Parses a carousel ad from JSON into template text, up to three labels, a TimeoutConfig and a
 * list of q cards. fromJson collects the labels into a map that the private constructor reads once
 * to set title, subtitle and button text; the map is not kept. The overrides of a() and a(String)
 * tie the carousel to its cards: the first card answers a(), and a(String) passes the id to the
 * base class and then to every card.
 */
package com.facebook.ads.internal.adapters.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.ads.internal.adapters.b.q;

import govyC.ckttx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarouselAdData extends com.facebook.ads.internal.adapters.b.a {
    private TemplateText text;
    private String title;
    private String subtitle;
    private String buttonText;
    private TimeoutConfig config;
    private List<q> cards;

    private CarouselAdData(TemplateText text, Map<String, String> labels, TimeoutConfig timeoutConfig, List<q> cards) {
        this.text = text;
        this.config = timeoutConfig;
        this.cards = cards;
        // A label that putIfNotEmpty left out of the map falls back to a fixed value.
        this.title = labels.containsKey(ckttx.yzGGO("")) ? labels.get(ckttx.yzGGO("")) : ckttx.yzGGO("");
        this.subtitle = labels.containsKey(ckttx.yzGGO("")) ? labels.get(ckttx.yzGGO("")) : ckttx.yzGGO("");
        this.buttonText = labels.containsKey(ckttx.yzGGO("")) ? labels.get(ckttx.yzGGO("")) : ckttx.yzGGO("");
    }

    public static CarouselAdData fromJson(JSONObject adObj) {
        TemplateText text = TemplateText.fromJson(adObj.optJSONObject(ckttx.yzGGO("")));

        JSONObject labelsJson = adObj.optJSONObject(ckttx.yzGGO(""));
        HashMap<String, String> labels = new HashMap<>();
        if (labelsJson != null) {
            putIfNotEmpty(labelsJson, labels, ckttx.yzGGO(""));
            putIfNotEmpty(labelsJson, labels, ckttx.yzGGO(""));
            putIfNotEmpty(labelsJson, labels, ckttx.yzGGO(""));
        }
        TimeoutConfig config = TimeoutConfig.fromJson(adObj.optJSONObject(ckttx.yzGGO("")));

        JSONArray cardsJson = adObj.optJSONArray(ckttx.yzGGO(""));
        ArrayList<q> cards = new ArrayList<>();
        // Each card object is passed to q.a, and a(true) is called on the result before it is
        // added. A missing cards array leaves the list empty.
        if (cardsJson != null) {
            for (int cardIndex = 0; cardIndex < cardsJson.length(); cardIndex++) {
                q nad = q.a(cardsJson.optJSONObject(cardIndex));
                nad.a(true);
                cards.add(nad);
            }
        }

        return new CarouselAdData(text, labels, config, cards);
    }

    /**
     * Only non-empty strings are stored. A key that is absent, or present with an empty value,
     * stays out of the map, so the constructor's fallback applies.
     */
    private static void putIfNotEmpty(JSONObject labelsJson, HashMap<String, String> labels, String key) {
        String value = labelsJson.optString(key);
        if (!TextUtils.isEmpty(value)) {
            labels.put(key, value);
        }
    }

    @Nullable
    @Override
    public String a() {
        // With no cards this returns null, as the @Nullable annotation allows; otherwise the first
        // card answers.
        return cards.isEmpty() ? null : cards.get(0).a();
    }

    @Override
    public void a(String id) {
        // The base call runs first, then the same id reaches each card in list order.
        super.a(id);
        for (q ad : cards) {
            ad.a(id);
        }
    }

    public TemplateText getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TimeoutConfig getConfig() {
        return config;
    }

    /**
     * The field itself is returned rather than a copy, so changes made by a caller are seen by
     * this object.
     */
    public List<q> getCards() {
        return this.cards;
    }
}
