/*
 * Parses the Pubnative network configuration. After NetworkConfig has processed the JSON, the app
 * token is read as a required string, and any read failure is rethrown as an SdkWrappedException,
 * so the provider cannot initialize without a token.
 */
package com.bribetra.sdk.mediation.pubnative;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PubnativeConfig extends NetworkConfig {
    public String appToken = null;

    public PubnativeConfig(JSONObject config) throws SdkWrappedException {
        super(config);
        try {
            this.appToken = config.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }
}
