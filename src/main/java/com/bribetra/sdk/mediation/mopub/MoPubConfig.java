/*
 * Reads the MoPub network settings from JSON on top of NetworkConfig. The viewability flag
 * defaults to false when its key is absent or cannot be read as a boolean.
 */
package com.bribetra.sdk.mediation.mopub;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONObject;

public final class MoPubConfig extends NetworkConfig {

    public boolean disableViewability;

    public MoPubConfig(JSONObject jsonObj) throws SdkWrappedException {

        super(jsonObj);

        this.disableViewability = jsonObj.optBoolean(StringDecoder.decode(""), false);
    }

    @Override
    protected String getName() {

        return StringDecoder.decode("");
    }

}
