/*
 * Parses Unity network settings from JSON: the base class reads common fields, then the game id is
 * read, and a missing key is rethrown as SdkWrappedException.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import obfuscation.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnityConfig extends NetworkConfig {

    /**
     * Game id passed to UnityAds.initialize each time a rewarded ad from this provider loads.
     */
    public String gameId;

    public UnityConfig(JSONObject jsonObject) throws SdkWrappedException {
        super(jsonObject);

        try {
            this.gameId = jsonObject.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }

}
