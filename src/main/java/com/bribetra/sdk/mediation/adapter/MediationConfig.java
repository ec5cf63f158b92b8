package com.bribetra.sdk.mediation.adapter;

import org.json.JSONObject;

// The SDK's own entry of the server's mediation list.
public final class MediationConfig {
    public final JSONObject json;

    public MediationConfig(JSONObject json) {
        this.json = json;
    }
}
