/*
 * Network-level InMobi configuration that adds an account identifier, read after the base
 * NetworkConfig fields. The provider passes it to the SDK at initialization.
 */
package com.bribetra.sdk.mediation.inmobi;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe de configuration du réseau InMobi
 */
public final class InMobiConfig extends NetworkConfig {

    public String accountId;

    public InMobiConfig(JSONObject json) throws SdkWrappedException {
        super(json);

        try {
            // A missing key makes construction fail with an SdkWrappedException that wraps the
            // JSON error.
            this.accountId = json.getString(StringDecoder.decode(""));
        } catch (JSONException cause) {
            throw new SdkWrappedException(StringDecoder.decode(""), cause);
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }

}
