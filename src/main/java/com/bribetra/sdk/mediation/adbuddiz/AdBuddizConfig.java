/*
 * Adds the AdBuddiz publisher key to the shared network settings, read after the base constructor
 * succeeds; a missing or non-string key becomes an SdkWrappedException.
 */
package com.bribetra.sdk.mediation.adbuddiz;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que contiene la configuración de la red AdBuddiz
 */
public final class AdBuddizConfig extends NetworkConfig {
    public String publisherKey;

    public AdBuddizConfig(JSONObject config) throws SdkWrappedException {
        super(config);

        try {
            this.publisherKey = config.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    /**
     * The base class uses this name when it wraps a parse error.
     */
    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }
}
