package com.bribetra.sdk.mediation.amazon;

import com.amazon.device.ads.AdTargetingOptions;

// Makes the targeting options of an Amazon ad request from its placement's config.
public final class TargetingOptionsFactory {
    public static AdTargetingOptions create(AmazonPlacementConfig config) {
        // Returns fresh default options on each call.
        return new AdTargetingOptions();
    }
}
