/*
 * Reads the Flurry API key from the network's JSON config on top of what NetworkConfig parses, and
 * wraps a missing or non-string key in SdkWrappedException.
 */
package com.bribetra.sdk.mediation.flurry;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlurryConfig extends NetworkConfig {

    /**
     * The key that FlurryProvider's init task passes when it builds FlurryAgent.
     */
    public String apiKey;

    public FlurryConfig(JSONObject configJSON) throws SdkWrappedException {
        super(configJSON);

        try {
            this.apiKey = configJSON.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected String getName() {
        return StringDecoder.decode("");
    }
}
