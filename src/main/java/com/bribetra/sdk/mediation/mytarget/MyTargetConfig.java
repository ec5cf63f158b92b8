package com.bribetra.sdk.mediation.mytarget;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import decoder.StringDecoder;

import org.json.JSONObject;

// The server's settings of the myTarget network: the common ones only.
public final class MyTargetConfig extends NetworkConfig {

    /**
     * All JSON reading is left to NetworkConfig; its SdkWrappedException passes through.
     */
    public MyTargetConfig(JSONObject config) throws SdkWrappedException {
        super(config);
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }
}
