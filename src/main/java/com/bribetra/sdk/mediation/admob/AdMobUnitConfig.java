/*
 * Parses an ad unit's JSON into the base AdConfig2 settings plus a required AdMob ad unit ID.
 */
package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad unit configuration of the AdMob adapter, read from JSON.
 */
public final class AdMobUnitConfig extends AdConfig2 {

    /**
     * The AdMob ad unit ID.
     */
    public String adUnitId;


    public AdMobUnitConfig(JSONObject config) throws FormattedException {
        super(config);

        try {
            // A missing key makes getString throw JSONException, which is rethrown as
            // FormattedException with the original as its cause.
            this.adUnitId = config.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected String getAdapterName() {
        return StringDecoder.decode("");
    }

}
