/*
 * Turns a JSON response body into either a consent result or a fallback cache entry, depending on
 * which of two decoded keys the body holds, and rejects bodies that produce neither.
 */
package com.bribetra.sdk.manager.userconsent.request;

import com.bribetra.sdk.config.single.InvalidFieldException;
import com.bribetra.sdk.cache.CacheEntry;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentResponse {
    public String consentStatus;
    public String consentText;
    public List<String> urls;
    public long timestamp;

    public CacheEntry fallbackAd;

    public static ConsentResponse parse(JSONObject bodyJson) throws InvalidFieldException, JSONException {
        ConsentResponse result = new ConsentResponse();

        // The consent branch wins when both keys are present; the fallback key is checked only
        // when the first is absent.
        if (bodyJson.has(StringDecoder.decode(""))) {
            result.consentStatus = bodyJson.optString(StringDecoder.decode(""));
            // Unlike the status, read leniently with optString, the text, timestamp and URL array
            // are required: getString, getLong and getJSONArray throw JSONException when the value
            // is missing or of the wrong type.
            result.consentText = bodyJson.getString(StringDecoder.decode(""));
            result.timestamp = bodyJson.getLong(StringDecoder.decode(""));

            JSONArray urlsAsJSON = bodyJson.getJSONArray(StringDecoder.decode(""));
            int numberOfUrls = urlsAsJSON.length();
            result.urls = new ArrayList<>(numberOfUrls);
            for (int index = 0; index < numberOfUrls; index++) {
                result.urls.add(urlsAsJSON.getString(index));
            }

        } else if (bodyJson.has(StringDecoder.decode(""))) {
            CacheEntry cacheEntry = CacheEntry.fromJson(bodyJson);
            // The entry is built from the whole body, and its creation and update times are both
            // set to the moment of parsing.
            cacheEntry.createdAt = System.currentTimeMillis();
            cacheEntry.updatedAt = cacheEntry.createdAt;

            result.fallbackAd = cacheEntry;
        }

        // Both fields are null only when neither key was present, because getString never yields
        // null.
        if (result.fallbackAd == null && result.consentText == null) {
            throw new JSONException(StringDecoder.decode(""));
        }

        return result;
    }
}
