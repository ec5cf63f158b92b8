package com.bribetra.sdk.mediation.amazon;

import com.bribetra.sdk.mediation.AdConfig2;

import org.json.JSONObject;

// The config of one Amazon placement: the common placement settings.
public final class AmazonPlacementConfig extends AdConfig2 {
    public AmazonPlacementConfig(JSONObject json) {
        super(json);
    }

    @Override
    protected String getAdapterName() {
        // Fixed name handed to AdConfig2 for every Amazon placement.
        return "amazon";
    }
}
