package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;

import java.util.Map;

// Loads the entries of one mediation chain and tells its listener when the chain has an ad or has none.
public interface AdSource {
    void start();

    void triggerLoad();

    /**
     * Driven by the expiry scheduler, which ticks its source.
     */
    void tick();

    int getConcurrentLoadLimit();

    boolean isLoadComplete();

    boolean isLoading();

    boolean isReady();

    void destroy();

    boolean isDestroyed();

    void setListener(AdListener2 listener);

    /**
     * The first entry in chain order that has an ad and is in the given state, or null when there
     * is none.
     */
    CacheEntry findEntry(LoadState state);

    AdStatus getEntryState(CacheEntry entry);

    Map<String, AdStatus> getStatuses();
}
