package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;

public interface ExpiryCallback {
    /**
     * Called when a time scheduled for the entry runs out.
     */
    void onExpired(CacheEntry entry);
}
