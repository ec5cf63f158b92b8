/*
 * Reads the per-placement Mobvista settings, a unit id and a placement id, from a JSON object
 * after the base class has read its own part; the interstitial adapter and the native renderer
 * both build one from their extras.
 */
package com.bribetra.sdk.mediation.mobvista;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobvistaAdConfig extends AdConfig2 {
    public String placementId;
    public String unitId;

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }

    public MobvistaAdConfig(JSONObject jSONObject) throws FormattedException {
        super(jSONObject);
        try {
            this.unitId = jSONObject.getString(StringDecoder.decode(""));
            this.placementId = jSONObject.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }
}
