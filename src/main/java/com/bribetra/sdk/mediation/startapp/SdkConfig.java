/*
 * Parses the StartApp network config: the base class receives the whole JSON object, then the app
 * id is read from a required key.
 */
package com.bribetra.sdk.mediation.startapp;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration de l'adaptateur de Mediation pour StartApp
 */
public final class SdkConfig extends NetworkConfig {

    /**
     * Read later by StartAppMediation's init task as the app id for StartAppSDK.init.
     */
    public String appId;

    public SdkConfig(JSONObject config) throws SdkWrappedException {
        super(config);
        try {
            this.appId = config.getString(
                    StringDecoder.decode(""));
        } catch (JSONException e) {
            // A missing key surfaces as SdkWrappedException with a decoded message, keeping the
            // JSONException as its cause.
            throw new SdkWrappedException(
                    StringDecoder.decode(""), e
            );
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }

}
