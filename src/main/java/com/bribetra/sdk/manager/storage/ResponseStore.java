package com.bribetra.sdk.manager.storage;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdContext;

// Keeps the last mediation chain of a format, per placement, across starts.
public interface ResponseStore {
    /**
     * Returns the chain last written for this context.
     */
    AdCache read(AdContext adConfig);

    void write(AdContext adConfig, AdCache adCache);
}
