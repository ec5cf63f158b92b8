/*
 * Per-placement InMobi configuration that extends the base ad configuration with a numeric
 * placement identifier, which both adapters pass to the SDK when they create their ad objects.
 */
package com.bribetra.sdk.mediation.inmobi;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe de configuration d'un placement InMobi
 */
public final class PlacementConfig extends AdConfig2 {

    public long placementId;

    public PlacementConfig(JSONObject json) throws FormattedException {
        super(json);

        try {
            // getLong rejects a missing or non-numeric value, and that JSON error becomes a
            // FormattedException.
            this.placementId = json.getLong(StringDecoder.decode(""));
        } catch (JSONException cause) {
            throw new FormattedException(StringDecoder.decode(""), cause);
        }
    }

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }

}
