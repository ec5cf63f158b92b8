package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.AdCache;

// Receives the outcome of a chain's load.
public interface AdListener2 {
    /**
     * Heard at most once per chain loader, unless a loaded ad of the chain expires.
     */
    void onAdShown(AdCache chain);

    void onChainFailed(AdCache chain);
}
