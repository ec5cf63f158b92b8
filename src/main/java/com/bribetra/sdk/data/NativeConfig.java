/*
 * Builds a native ad config: the NetworkConfig constructor parses the outer JSON, then this
 * constructor parses the payload string as a second JSON object for the title, texts, keyword and
 * category lists, rating, and the icon and cover Assets. Afterwards it sorts every URL-bearing
 * tracker from getAllTrackers into impression or click lists by the tracker's enabled flag. It
 * also copies the ad's click URL as the fallback and reads the consent manager once to set
 * trackingAllowed. A missing required key or a wrongly typed value ends construction with a
 * FormattedException.
 */
package com.bribetra.sdk.data;

import com.bribetra.sdk.data.type.AdType;
import com.bribetra.sdk.error.FormattedException;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;

import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines a NATIVE ad data.
 */
public final class NativeConfig extends NetworkConfig {

    public String title;
    public String subtitle;
    public String description;
    public String callToAction;
    /**
     * These list initializers run only after super(json) returns, so values filled from a
     * parseJson override would be wiped; that is why the lists are filled in this constructor
     * body, and they stay empty, never null, when the payload lacks a key.
     */
    public List<String> keywords = new ArrayList<>();
    public String label;
    public List<String> categories = new ArrayList<>();
    /**
     * Null when the payload has no rating; getDouble accepts any JSON number and the cast narrows
     * it to float.
     */
    public Float rating;
    public Asset icon;
    public Asset cover;
    public List<String> impressionUrls = new ArrayList<>();
    public List<String> clickUrls = new ArrayList<>();
    public boolean trackingAllowed;
    public String fallbackClickUrl;

    public NativeConfig(JSONObject json) throws FormattedException {
        super(json);

        try {
            // payload was read by NetworkConfig.parseJson and must itself be a JSON object text;
            // anything else raises JSONException, which is wrapped below.
            JSONObject jsonPayload = new JSONObject(this.payload);

            // The title key is the one required payload key; every other payload field stays null
            // or empty when absent.
            if (!jsonPayload.has(StringDecoder.decode(""))) {
                throw new FormattedException(StringDecoder.decode(""), new Exception(StringDecoder.decode("")));
            }
            this.title = jsonPayload.getString(StringDecoder.decode(""));
            if (jsonPayload.has(StringDecoder.decode(""))) {
                this.subtitle = jsonPayload.getString(StringDecoder.decode(""));
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                this.description = jsonPayload.getString(StringDecoder.decode(""));
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                this.callToAction = jsonPayload.getString(StringDecoder.decode(""));
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                JSONArray keywordsArray = jsonPayload.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < keywordsArray.length(); i++) {
                    this.keywords.add(keywordsArray.getString(i));
                }
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                this.label = jsonPayload.getString(StringDecoder.decode(""));
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                JSONArray categoriesArray = jsonPayload.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < categoriesArray.length(); i++) {
                    this.categories.add(categoriesArray.getString(i));
                }
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                this.rating = (float) jsonPayload.getDouble(StringDecoder.decode(""));
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                // Asset throws FormattedException itself for a missing url, which passes straight
                // out, while a wrongly typed width or height raises JSONException that the catch
                // below wraps.
                this.icon = new Asset(jsonPayload.getJSONObject(StringDecoder.decode("")));
            }
            if (jsonPayload.has(StringDecoder.decode(""))) {
                this.cover = new Asset(jsonPayload.getJSONObject(StringDecoder.decode("")));
            }

        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }

        // The ad's trackers: the impression ones and the click ones; the ad's own click URL is the fallback one.
        for (AdSource tracker : this.getAllTrackers()) {
            try {
                // hasUrl is checked before getUrl; a tracker whose URL still fails to parse is
                // simply dropped from both lists.
                if (tracker.hasUrl()) {
                    (tracker.enabled ? this.impressionUrls : this.clickUrls).add(tracker.getUrl().toString());
                }
            } catch (MalformedURLException e) {
                // not a tracker that can be pinged
            }
        }
        // fallbackClickUrl is null when the outer JSON carried no click URL.
        this.fallbackClickUrl = this.clickUrl;
        ConsentManager consent = ConsentManagerProvider.getInstance();
        // No consent manager means tracking is not allowed; only the ACCEPTED display mode turns
        // it on, and the value is fixed at construction.
        this.trackingAllowed = consent != null && consent.getDisplayMode() == AdDisplayMode.ACCEPTED;
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE;
    }

    @Override
    public Category getCategory() {
        return super.getCategory();
    }

    /**
     * Non-static inner class, so each Asset needs an enclosing NativeConfig; url is required,
     * while width and height stay null when absent.
     */
    public final class Asset {

        public String url;
        public Integer width;
        public Integer height;

        public Asset(JSONObject json) throws FormattedException, JSONException {
            if (!json.has(StringDecoder.decode(""))) {
                throw new FormattedException(StringDecoder.decode(""), new Exception(StringDecoder.decode("")));
            }
            this.url = json.getString(StringDecoder.decode(""));
            if (json.has(StringDecoder.decode(""))) {
                this.width = json.getInt(StringDecoder.decode(""));
            }
            if (json.has(StringDecoder.decode(""))) {
                this.height = json.getInt(StringDecoder.decode(""));
            }
        }

    }

}
