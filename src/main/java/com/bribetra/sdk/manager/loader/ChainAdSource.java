package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

// The waterfall of a full-screen format: loads the chain's networks in their order, and the chain is complete once the
// first entry that has not ended holds a loaded ad. A network that loads for another format waits for its lock.
public final class ChainAdSource extends BaseAdManager {
    private final LoadLockRegistry locks;

    public ChainAdSource(AdCache chain, ExpirationManager expirationManager, ConsentManager consentManager,
                         AdSettings2 settings, LoadLockRegistry locks, int concurrentLoads, int maxSpecific,
                         long expiresAfterMs) {
        super(chain, expirationManager, consentManager, settings, concurrentLoads, maxSpecific, expiresAfterMs);
        this.locks = locks;
    }

    @Override
    public void start() {
        // Registered before loading starts, so a released lock can wake this chain.
        this.locks.listeners.add(this);
        super.start();
    }

    @Override
    public void destroy() {
        this.locks.listeners.remove(this);
        // Locks of entries still loading are released, so loads of other formats are not held up
        // after this chain stops.
        for (CacheEntry entry : this.chain.entries) {
            if (entry.lifetime != null && this.getStatus(entry).isLoading()) {
                this.locks.release(this.chain.settings, entry.key);
            }
        }
        super.destroy();
    }

    @Override
    boolean isFullyLoaded() {
        // Terminal entries are passed over and the first other one decides. E.g. FAILED, LOADED is
        // complete; FAILED, LOADING, LOADED is not.
        for (CacheEntry entry : this.getEntries()) {
            LoadState state = this.getStatus(entry).getState();
            if (state == LoadState.LOADED) {
                return true;
            }
            if (!state.terminal) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected AdStatus createStatus(CacheEntry placement) {
        return new AdStatus(placement);
    }

    @Override
    protected List<CacheEntry> getEntriesToLoad() {
        List<CacheEntry> result = new ArrayList<>();
        List<String> loading = new ArrayList<>();
        int limit = this.getConcurrentLoadLimit();
        for (CacheEntry entry : this.getEntries()) {
            AdStatus status = this.getStatus(entry);
            // Entries after a loaded one are not loaded while it holds its ad.
            if (status.isLoaded()) {
                break;
            }
            // Loading entries count toward the limit. E.g. with a limit of 2 and one entry
            // loading, one more entry can start.
            if (status.isLoading()) {
                loading.add(entry.key);
            } else if (!status.getState().terminal && loading.size() < limit
                    && (entry.loader == null || !entry.loader.isExcluded(this.chain.settings, loading))) {
                if (this.locks.isLockedByOther(this.chain.settings, entry)) {
                    // WAITING is not terminal, so a later triggerLoad can pick this entry again.
                    status.setState(LoadState.WAITING);
                } else {
                    loading.add(entry.key);
                    result.add(entry);
                }
            }
        }
        return result;
    }

    @Override
    void loadEntry(CacheEntry placement) {
        AdStatus status = this.getStatus(placement);
        // The lock may have been taken since the entry was picked, because the load runs outside
        // the monitor.
        if (!this.locks.tryAcquire(this.chain.settings, placement)) {
            status.setState(LoadState.WAITING);
            return;
        }
        status.setState(LoadState.LOADING);
        try {
            // The listener is set before the load, so a result reported during load() is not lost.
            placement.lifetime.setLoadListener(new AdLoadTask(this, placement, this.loadListener, true));
            this.beforeLoad(placement);
            this.trackLoad(placement);
            this.notifyLoading(placement);
            placement.lifetime.load();
        } catch (Throwable t) {
            Logger.error("%s failed to load: %s", placement.getAlias(), t);
            if (!(t instanceof AdException)) {
                ErrorReportingHelper.report("load", placement.key, this.chain.settings, t);
            }
            status.setState(LoadState.ERROR);
        }
        // A timeout is scheduled only while the load is still pending, since a result delivered
        // inside load() has already changed the state. An entry with no loader gets no timeout.
        if (status.isLoading() && placement.loader != null) {
            this.expirationManager.schedule(placement, placement.loader.getTimeout(this.chain.settings));
        }
        this.afterLoadRequest(placement);
        // Handled after logging, so the next entries get their turn.
        if (status.getState() == LoadState.ERROR) {
            this.onLoadFailed(placement, LoadState.ERROR);
        }
    }

    @Override
    protected boolean canLoad() {
        return this.isActive();
    }

    // A loaded ad that its network no longer holds ready ends as EXPIRED.
    @Override
    public void tick() {
        for (CacheEntry entry : this.getEntries()) {
            AdStatus status = this.getStatus(entry);
            if (status.isLoaded() && !entry.lifetime.isReady()) {
                this.onExpired(entry);
            }
        }
    }

    @Override
    protected void onLoaded(CacheEntry placement) {
        // The lock is released before the base class loads further, so the next load can take it.
        this.locks.release(this.chain.settings, placement.key);
        super.onLoaded(placement);
    }

    @Override
    protected void onLoadFailed(CacheEntry placement, LoadState state) {
        this.locks.release(this.chain.settings, placement.key);
        super.onLoadFailed(placement, state);
    }
}
