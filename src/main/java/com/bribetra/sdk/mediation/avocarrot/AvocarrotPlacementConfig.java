/*
 * Placement settings for the Avocarrot native and video adapters. The base AdConfig2 parses the
 * shared fields from the JSON, then the constructor reads the required placement id that each load
 * passes to the SDK. A missing key surfaces as a FormattedException wrapping the JSONException.
 */
package com.bribetra.sdk.mediation.avocarrot;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvocarrotPlacementConfig extends AdConfig2 {
    public String placementId;

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }

    public AvocarrotPlacementConfig(JSONObject json) throws FormattedException {
        super(json);
        try {
            this.placementId = json.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }
}
