package com.bribetra.sdk.mediation.config;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PresageConfig extends NetworkConfig {
    public String appKey;

    public PresageConfig(JSONObject config) throws SdkWrappedException {
        super(config);
        try {
            this.appKey = config.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }
}
