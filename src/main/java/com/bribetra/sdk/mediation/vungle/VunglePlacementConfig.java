/*
 * Reads the placement id for one ad request from the mediation parameters, on top of what
 * AdConfig2 parses. A missing key raises JSONException, which is rethrown as a FormattedException
 * with the cause.
 */
package com.bribetra.sdk.mediation.vungle;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class VunglePlacementConfig extends AdConfig2 {
    public String placementId;

    public VunglePlacementConfig(JSONObject parameters) throws FormattedException {
        super(parameters);
        try {
            this.placementId = parameters.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }
}
