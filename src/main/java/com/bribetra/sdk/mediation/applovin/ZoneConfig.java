/*
 * Parses per-placement AppLovin ad data, an optional zone id, on top of the shared AdConfig2
 * fields.
 */
package com.bribetra.sdk.mediation.applovin;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the ad data for applovin
 */
public final class ZoneConfig extends AdConfig2 {
    public String zoneId = null;

    public ZoneConfig(JSONObject data) throws FormattedException {
        super(data);
        try {
            // The zone key is optional: without it zoneId stays null and interstitial loads ask
            // for a default-size ad. A JSONException while reading it is rethrown as
            // FormattedException.
            if (data.has(StringDecoder.decode(""))) {
                zoneId = data.getString(StringDecoder.decode(""));
            }
        } catch (JSONException ex) {
            throw new FormattedException(StringDecoder.decode(""), ex);
        }
    }

    @Override
    protected String getAdapterName() {
        return StringDecoder.decode("");
    }
}
