package com.bribetra.sdk.manager.loader;

import android.content.Context;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;

// What a chain loader reports to the manager that owns the chain.
public interface AdSettings2 {
    Context getContext();

    /**
     * Called as each entry's load starts, with the chain that entry belongs to.
     */
    void onEntryEvent(AdCache chain, CacheEntry entry);

    void onEntryStateChanged(CacheEntry entry, LoadState state);

    void logEntryLoaded(CacheEntry entry);
}
