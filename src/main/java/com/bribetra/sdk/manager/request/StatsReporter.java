package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.NetworkConfig;

// Records in the per-network stats that a network was put in a chain of this format.
final class StatsReporter {
    private final AdFormat format;
    /**
     * This is the stats store of this package, not the chain type passed to report.
     */
    private final com.bribetra.sdk.manager.request.AdCache stats;

    StatsReporter(AdFormat format, com.bribetra.sdk.manager.request.AdCache stats) {
        this.format = format;
        this.stats = stats;
    }

    /**
     * Saves one persistent entry keyed by the network name, under this format and with the given
     * timestamp.
     */
    void report(AdCache chain, String network, NetworkConfig config, long timestamp) {
        com.bribetra.sdk.manager.request.AdCache.CacheEntry entry = new com.bribetra.sdk.manager.request.AdCache.CacheEntry();
        entry.format = this.format;
        entry.key = network;
        entry.timestamp = timestamp;
        entry.persistent = true;
        this.stats.saveEntry(entry);
    }
}
