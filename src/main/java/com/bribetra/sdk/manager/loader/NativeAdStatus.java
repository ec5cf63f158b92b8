package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;

// The state of a native entry, with the number of ads it loaded.
public final class NativeAdStatus extends AdStatus {
    /**
     * Package-private, so only code in this package sets it.
     */
    int adCount = 0;

    public NativeAdStatus(CacheEntry placement) {
        super(placement);
    }

    public final int getAdCount() {
        return this.adCount;
    }
}
