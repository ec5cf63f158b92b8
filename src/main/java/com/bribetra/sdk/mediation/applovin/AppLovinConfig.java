/*
 * Parses the AppLovin network settings, an SDK key and a mute flag, on top of the generic
 * NetworkConfig fields.
 */
package com.bribetra.sdk.mediation.applovin;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the network config for applovin
 */
public final class AppLovinConfig extends NetworkConfig {

    public String sdkKey;
    public boolean muted;

    public AppLovinConfig(JSONObject data) throws SdkWrappedException {
        super(data);
        try {
            // Both keys are required: a missing or mistyped value makes getString or getBoolean
            // throw JSONException, which is rethrown as SdkWrappedException so adapter setup
            // stops.
            this.sdkKey = data.getString(StringDecoder.decode(""));
            this.muted = data.getBoolean(StringDecoder.decode(""));
        } catch (JSONException ex) {
            throw new SdkWrappedException(StringDecoder.decode(""), ex);
        }
    }

    @Override
    protected String getName() {
        return StringDecoder.decode("");
    }
}
