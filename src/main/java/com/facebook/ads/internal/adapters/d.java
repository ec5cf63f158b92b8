package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

// Makes the adapter for the placement type of a response: native, interstitial or rewarded video; null for the kinds
// this tree has none for.
public class d {
    public AdAdapter a(AdPlacementType placementType) {
        // Makes a new adapter on every call. An unknown or null type gives null.
        if (placementType == AdPlacementType.INTERSTITIAL) {
            return new InterstitialAdapter();
        }
        if (placementType == AdPlacementType.REWARDED_VIDEO) {
            return new RewardedVideoAdapter();
        }
        return placementType == AdPlacementType.NATIVE ? new NativeAdResponse() : null;
    }
}
