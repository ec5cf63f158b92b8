package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.Logger;

// Logs, per format, the chain a manager starts to load and the networks of it that cannot be used.
public final class ManagerConfig {
    private final AdFormat format;

    /**
     * Private: instances come only from forFormat, a new one on each call.
     */
    private ManagerConfig(AdFormat format) {
        this.format = format;
    }

    public static ManagerConfig forFormat(AdFormat format) {
        return new ManagerConfig(format);
    }

    public void onChainLoading(AdCache chain) {
        Logger.info("%s chain: %s", this.format.key, chain);
    }

    public void onNetworkError(String network) {
        // Only logs; nothing here stops the chain's load.
        Logger.warn("%s: network %s is not usable", this.format.key, network);
    }
}
