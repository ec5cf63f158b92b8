/*
 * Pairs a cache entry with its creation time and a time-to-live. isReady asks the entry's lifetime
 * object and turns any exception into false after logging it.
 */
package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

public final class CachedAd {
    CacheEntry placement;
    long createdAt = 0;
    long ttl = 0;

    public CachedAd(CacheEntry placement, long ttl) {
        super();
        this.placement = placement;
        this.createdAt = System.currentTimeMillis();
        this.ttl = ttl;
    }

    public final boolean isReady() {
        try {
            return this.placement.lifetime.isReady();
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(""), this.placement.getAlias(), t);
            return false;
        }
    }
}
