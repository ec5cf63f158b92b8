/*
 * Placement configuration for one VidCoin ad, built from the JSON that is also passed to the
 * AdConfig2 base; VidCoinAd reads the placement id from it.
 */
package com.bribetra.sdk.mediation.aa;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class VidCoinPlacementSettings extends AdConfig2 {

    public String placementId = null;

    public VidCoinPlacementSettings(JSONObject config) {
        super(config);

        try {
            // getString throws JSONException when the key is missing or its value cannot be read
            // as a string; that is wrapped in FormattedException and rethrown unchecked, so
            // setExtras declares no exception.
            this.placementId = config.getString(StringDecoder.decode(""));

        } catch (JSONException e) {
            throw sneakyThrow(new FormattedException(StringDecoder.decode(""), e));
        }
    }

    @Override
    protected String getAdapterName() {
        return StringDecoder.decode("");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
