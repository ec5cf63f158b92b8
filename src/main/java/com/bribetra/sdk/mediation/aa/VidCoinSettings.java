/*
 * Network-level VidCoin configuration whose app id VidCoinAd.load passes to the SDK's init.
 */
package com.bribetra.sdk.mediation.aa;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class VidCoinSettings extends NetworkConfig {

    public String appId;

    public VidCoinSettings(JSONObject config) throws SdkWrappedException {
        super(config);

        try {
            this.appId = config.getString(StringDecoder.decode(""));

        } catch (JSONException e) {
            // Unlike the placement settings, this failure stays a checked exception, with a null
            // message and the JSON error as cause.
            throw new SdkWrappedException(null, e);
        }
    }

    @Override
    protected String getName() {
        return null;
    }

}
