/*
 * Reads the AerServ application identifier from the network JSON after the NetworkConfig base has
 * read the same object. A missing entry becomes an SdkWrappedException.
 */
package com.bribetra.sdk.mediation.aerserv;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objet de configuration du Mediation Aerserv.
 */
public final class AerServAdapterConfig extends NetworkConfig {

    /* *************************************************
     * ** CONFIGURATION AerServAdapter
     * **************************************************/

    /**
     * Identifiant de l'application.
     */
    public String appId;

    /* *************************************************
     * ** CONSTRUCTEURS
     * **************************************************/

    public AerServAdapterConfig(JSONObject json) throws SdkWrappedException {
        super(json);

        try {
            // getString throws JSONException when the key is absent, so construction fails rather
            // than leaving appId unset.
            this.appId = json.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            // The original JSONException is kept as the cause.
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected String getName() {
        // Network name handed to the NetworkConfig base.
        return StringDecoder.decode("");
    }
}
