/*
 * Network-level configuration built by AvocarrotAdapter.initialize. The base NetworkConfig reads
 * the shared JSON fields, and the constructor then requires an app id string. A missing key throws
 * SdkWrappedException, so the adapter's stored config is not replaced.
 */
package com.bribetra.sdk.mediation.avocarrot;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvocarrotSdkConfig extends NetworkConfig {
    public String appId;

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }

    public AvocarrotSdkConfig(JSONObject json) throws SdkWrappedException {
        super(json);
        try {
            this.appId = json.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }
}
