package com.bribetra.sdk.mediation.aerserv;

import android.content.Context;

import com.aerserv.sdk.AerServConfig;
import com.bribetra.sdk.adcache.AdFormat;

// Makes the AerServ request config of one placement.
public final class AerServConfigBuilder {
    private final AerServPlacementConfig config;

    public AerServConfigBuilder(AerServPlacementConfig config, AdFormat format) {
        this.config = config;
    }

    public AerServConfig build(Context context) {
        // Only the placement id goes into the config, and a new one is built on every call.
        return new AerServConfig(context, this.config.placementId);
    }
}
