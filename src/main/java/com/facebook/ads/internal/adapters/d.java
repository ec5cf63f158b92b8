package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

// Makes the adapter for the placement type of a response; null where this program has none.
public class d {
    public AdAdapter a(AdPlacementType placementType) {
        return null;
    }
}
