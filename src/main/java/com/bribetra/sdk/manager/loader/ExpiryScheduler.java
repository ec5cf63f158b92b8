package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;

// Times the entries of a chain: tells its callback when an entry's time is over, and ticks its source.
public interface ExpiryScheduler {
    /**
     * Time from now, in milliseconds. The loaders unschedule an entry before scheduling it again.
     */
    void schedule(CacheEntry entry, long expiresInMs);

    void unschedule(CacheEntry entry);

    void setAdSource(AdSource source);

    void setCallback(ExpiryCallback callback);

    boolean isRunning();

    void start();

    void stop();
}
