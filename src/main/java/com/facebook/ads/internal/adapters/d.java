package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

// Makes the adapter for the placement type of a response: the native and the interstitial adapter; null for the
// kinds this tree has none for.
public class d {
    public AdAdapter a(AdPlacementType placementType) {
        if (placementType == AdPlacementType.INTERSTITIAL) {
            return new InterstitialAdapter();
        }
        return placementType == AdPlacementType.NATIVE ? new NativeAdResponse() : null;
    }
}
