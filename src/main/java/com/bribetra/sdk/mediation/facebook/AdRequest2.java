package com.bribetra.sdk.mediation.facebook;

import com.bribetra.sdk.mediation.AdConfig2;

import org.json.JSONObject;

// A Facebook placement of the mediation chain.
public final class AdRequest2 extends AdConfig2 {
    public String placementId;

    public AdRequest2(JSONObject config) {
        super(config);
        // A missing placementId leaves an empty string here, not null.
        this.placementId = config.optString("placementId");
    }

    @Override
    protected String getAdapterName() {
        // Carries the provider's name so a placement is matched to this network.
        return FacebookProvider.NAME;
    }
}
