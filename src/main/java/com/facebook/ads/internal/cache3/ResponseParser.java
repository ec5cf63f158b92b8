/*
 * Turns a server JSON string into a response of type e. The top-level type field, matched first by
 * hash code and then by equality, selects either an ad parse or an error parse. An ad parse gives
 * an f with a configuration queue, tracking entries and three top-level strings. An error parse
 * gives a g with a message, a code and, when present, a configuration. Other types fall back to a
 * nested error object, and anything else yields a bare e of kind a.
 */
package com.facebook.ads.internal.cache3;

import android.text.TextUtils;

import decoder.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * A single instance created eagerly and returned by the synchronized getter.
     */
    private static ResponseParser INSTANCE = new ResponseParser();

    public static synchronized ResponseParser getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first element of the array is used. A missing array or configuration object throws
     * JSONException to the caller, which handleResponse turns into PARSER_FAILURE; the optional
     * strings default to empty.
     */
    private f parseAdResponse(JSONObject json) throws JSONException {
        JSONArray jsonAdConfigArray = json.getJSONArray(StringDecoder.decode(""));
        JSONObject jsonAdConfig = jsonAdConfigArray.getJSONObject(0);
        com.facebook.ads.internal.m.d adConfig = com.facebook.ads.internal.m.d.a(jsonAdConfig.getJSONObject(StringDecoder.decode("")));
        String requestId = jsonAdConfig.optString(StringDecoder.decode(""));
        String sessionKey = jsonAdConfig.optString(StringDecoder.decode(""));

        com.facebook.ads.internal.m.c configQueue = new com.facebook.ads.internal.m.c(adConfig, requestId, sessionKey);

        // Tracking entries are optional; missing fields inside an entry become empty strings or
        // null, but an element that is not an object throws.
        if (jsonAdConfig.has(StringDecoder.decode(""))) {
            JSONArray jsonTrackingArray = jsonAdConfig.getJSONArray(StringDecoder.decode(""));

            for (int i = 0; i < jsonTrackingArray.length(); i++) {
                JSONObject jsonTracking = jsonTrackingArray.getJSONObject(i);
                String placement = jsonTracking.optString(StringDecoder.decode(""));
                String url = jsonTracking.optString(StringDecoder.decode(""));
                JSONObject payload = jsonTracking.optJSONObject(StringDecoder.decode(""));
                JSONArray metadata = jsonTracking.optJSONArray(StringDecoder.decode(""));
                com.facebook.ads.internal.m.a trackingConfig = new com.facebook.ads.internal.m.a(placement, url, payload, metadata);
                configQueue.a(trackingConfig);
            }
        }

        String sessionId = json.optString(StringDecoder.decode(""));
        String expectedHash = json.optString(StringDecoder.decode(""));
        String appId = json.optString(StringDecoder.decode(""));

        return new f(configQueue, sessionId, expectedHash, appId);
    }

    /**
     * If the configuration cannot be parsed, the same object is re-read without it by
     * parseFallbackAd, so the error still reaches the caller; the code defaults to 0.
     */
    private g parseWrappedAd(JSONObject json) {

        try {
            JSONArray jsonAdConfigArray = json.getJSONArray(StringDecoder.decode(""));
            JSONObject jsonAdConfig = jsonAdConfigArray.getJSONObject(0);
            com.facebook.ads.internal.m.d adConfig = com.facebook.ads.internal.m.d.a(jsonAdConfig.getJSONObject(StringDecoder.decode("")));
            String requestId = jsonAdConfig.optString(StringDecoder.decode(""));
            String sessionKey = jsonAdConfig.optString(StringDecoder.decode(""));
            com.facebook.ads.internal.m.c configQueue = new com.facebook.ads.internal.m.c(adConfig, requestId, sessionKey);

            return new g(
                    json.optString(StringDecoder.decode(""), StringDecoder.decode("")),
                    json.optInt(StringDecoder.decode(""), 0),
                    configQueue
            );
        } catch (JSONException e) {
            return parseFallbackAd(json);
        }
    }

    private g parseFallbackAd(JSONObject json) {
        return new g(
                json.optString(StringDecoder.decode(""), StringDecoder.decode("")),
                json.optInt(StringDecoder.decode(""), 0),
                null);
    }

    /**
     * Empty or null input returns an e of kind a without parsing, while malformed JSON throws
     * JSONException.
     */
    public e parseResponse(String response) throws JSONException {
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);
            String responseType = json.optString(StringDecoder.decode(""));

            // The numbers are the hash codes of the two known response types
            int hashCode = responseType.hashCode();
            if (hashCode == 96432 && responseType.equals(StringDecoder.decode(""))) {
                return parseAdResponse(json);
            }
            if (hashCode == 96784904 && responseType.equals(StringDecoder.decode(""))) {
                return parseWrappedAd(json);
            }

            // For an unmatched type, a nested object under the decoded key is read as an error
            // with no configuration.
            JSONObject fallback = json.optJSONObject(StringDecoder.decode(""));

            if (fallback != null) {
                return parseFallbackAd(fallback);
            }
        }

        return new e(e.a.a);
    }
}
