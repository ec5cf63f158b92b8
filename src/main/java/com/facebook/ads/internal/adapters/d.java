package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

// Makes the adapter for the placement type of a response: the native adapter; null for the kinds this tree has none for.
public class d {
    public AdAdapter a(AdPlacementType placementType) {
        return placementType == AdPlacementType.NATIVE ? new NativeAdResponse() : null;
    }
}
