/*
 * Parses Pubnative per-placement settings on top of AdConfig2. The zone id and the COPPA flag are
 * both required: if reading either fails, the JSONException is wrapped in a FormattedException and
 * construction fails, so no partly filled config is produced.
 */
package com.bribetra.sdk.mediation.pubnative;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PubnativeAdConfig extends AdConfig2 {
    public String zoneId = null;
    public boolean coppaMode = false;

    public PubnativeAdConfig(JSONObject config) throws FormattedException {
        super(config);

        try {
            this.zoneId = config.getString(StringDecoder.decode(""));
            this.coppaMode = config.getBoolean(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }
}
