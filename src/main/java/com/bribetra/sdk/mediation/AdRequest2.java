package com.bribetra.sdk.mediation;

import org.json.JSONObject;

// Receives the data an ad hands back while it loads, kept with its chain entry.
public interface AdRequest2 {
    /**
     * ad is the mediation ad that supplied the data.
     */
    void onDataProvided(MediationContext ad, JSONObject data);
}
