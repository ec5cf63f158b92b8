package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.protocol.AdPlacementType;

// An ad that a response delivered, as the controllers handle it.
public interface AdAdapter {
    AdPlacementType getPlacementType();

    String getClientToken();

    /**
     * Both full-screen adapters leave this empty.
     */
    void onDestroy();
}
