/*
 * Holds per-placement Unity settings: the base AdConfig2 parses common fields, then the placement
 * id is read, and a missing key becomes a FormattedException.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import obfuscation.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnitySettings extends AdConfig2 {

    /**
     * Copied into the event wrapper by setExtras and used for every Unity placement call and
     * listener lookup.
     */
    public String placementId;

    public UnitySettings(JSONObject jsonObject) throws FormattedException {
        super(jsonObject);

        try {
            this.placementId = jsonObject.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }

}
