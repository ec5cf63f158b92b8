/*
 * A process-wide registry that lets only one AdFormat at a time hold the load lock for a placement
 * key, and only when that key's mediation provider cannot load concurrently. tryAcquire grants or
 * re-grants the lock. isLockedByOther only inspects it. release frees the lock only for its
 * current owner and then asks each registered AdSource to trigger a load, on a worker thread while
 * notifyAsync is true.
 */
package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.util.ThreadUtil;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that stores, per advertiser key, the AdFormat currently holding the load lock,
 * and notifies the registered AdSource instances when a lock is released.
 *
 * tryAcquire() grants the lock unless another AdFormat already holds it for the same advertiser.
 */

public class LoadLockRegistry {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LoadLockRegistry instance = null;
    final Set<AdSource> listeners = new HashSet<AdSource>();
    private final Map<String, AdFormat> lockOwners = new HashMap<String, AdFormat>();

    private boolean notifyAsync = true;

    private LoadLockRegistry() {
        super();
    }

    public static LoadLockRegistry getInstance() {
        if (instance == null) {
            synchronized (LoadLockRegistry.class) {
                if (instance == null) {
                    instance = new LoadLockRegistry();
                }
            }
        }
        return instance;
    }

    public final void release(AdFormat font, String advertiserKey) {
        synchronized (this.lockOwners) {
            AdFormat lockOwner = this.lockOwners.get(advertiserKey);
            // Reference comparison: a release by a non-owner, or for a key nobody holds, changes
            // nothing and notifies no one.
            if (lockOwner == font) {
                this.lockOwners.remove(advertiserKey);

                for (AdSource listener : listeners) {
                    if (!this.notifyAsync) {
                        listener.triggerLoad();
                    } else {
                        // Each listener gets its own task on ThreadUtil, so a listener's
                        // triggerLoad does not run while lockOwners is locked.
                        ThreadUtil.execute(StringDecoder.decode(""), new ListenerNotifyTask(this, listener));
                    }
                }
            }
        }
    }

    public final boolean tryAcquire(AdFormat font, CacheEntry placement) {
        final MediationProvider2 advertiser = placement.lifetime.getProvider();
        if (advertiser == null) {
            // Placements with no provider, or with a provider that supports concurrent loads,
            // never get an entry in lockOwners, so release for them is a no-op.
            return true;
        }

        if (advertiser.supportsConcurrentLoads()) {
            return true;
        }

        String advertiserKey = placement.key;
        synchronized (this.lockOwners) {
            AdFormat lockOwner = this.lockOwners.get(advertiserKey);

            if (lockOwner != null) {
                if (lockOwner != font) {
                    return false;
                }
            }
            // Also runs when font already owns the key, so acquiring again is harmless. Placements
            // that share a key share one lock.
            this.lockOwners.put(advertiserKey, font);
        }
        return true;
    }

    public final synchronized boolean isLockedByOther(AdFormat adFormat, CacheEntry placement) {
        final MediationProvider2 advertiser = placement.lifetime.getProvider();

        if (advertiser == null) {
            return false;
        }

        if (advertiser.supportsConcurrentLoads()) {
            return false;
        }

        String advertiserKey = placement.key;
        synchronized (this.lockOwners) {
            AdFormat lockOwner = this.lockOwners.get(advertiserKey);

            if (lockOwner != null) {
                if (lockOwner != adFormat) {
                    return true;
                }
            }
        }
        return false;
    }
}
