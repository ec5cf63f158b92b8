package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.adcache.EntryIterator;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

// Loads the entries of a chain in their order, a few at a time; a failed, timed-out or expired entry hands over to the
// next ones, and the listener hears once the chain has an ad or once every entry has ended without one.
public abstract class BaseAdManager implements AdSource, ExpiryCallback {
    protected final AdCache chain;
    final ExpiryScheduler expirationManager;
    private final ConsentManager consentManager;
    protected final AdSettings2 settings;
    private final int concurrentLoads;
    protected final int maxSpecific;
    protected final long expiresAfterMs;
    /**
     * Keyed by identity, so two entries that are equal by value still keep their own status.
     */
    private final Map<CacheEntry, AdStatus> statuses = Collections.synchronizedMap(new IdentityHashMap<CacheEntry, AdStatus>());
    private AdListener2 listener = null;
    /**
     * Set once the listener hears. It is reset only when a loaded ad expires, so the chain can be
     * reported again.
     */
    private boolean notified = false;
    /**
     * volatile, since isDestroyed and canLoad read it outside the monitor.
     */
    volatile boolean cancelled = false;

    final AdLoadTask.LoadListener loadListener = new AdLoadTask.LoadListener() {
        @Override
        public void onLoaded(CacheEntry entry) {
            BaseAdManager.this.onLoaded(entry);
        }

        @Override
        public void onFailed(CacheEntry entry, LoadState state) {
            BaseAdManager.this.onLoadFailed(entry, state);
        }
    };

    protected BaseAdManager(AdCache chain, ExpiryScheduler expirationManager, ConsentManager consentManager,
                            AdSettings2 settings, int concurrentLoads, int maxSpecific, long expiresAfterMs) {
        this.chain = chain;
        this.expirationManager = expirationManager;
        this.consentManager = consentManager;
        this.settings = settings;
        this.concurrentLoads = concurrentLoads;
        this.maxSpecific = maxSpecific;
        this.expiresAfterMs = expiresAfterMs;
    }

    abstract boolean isFullyLoaded();

    protected abstract AdStatus createStatus(CacheEntry placement);

    protected abstract List<CacheEntry> getEntriesToLoad();

    abstract void loadEntry(CacheEntry placement);

    protected abstract boolean canLoad();

    @Override
    public void start() {
        // Source and callback are set before the scheduler starts, so its first tick or expiry has
        // a target.
        this.expirationManager.setAdSource(this);
        this.expirationManager.setCallback(this);
        this.expirationManager.start();
        this.triggerLoad();
    }

    @Override
    public void triggerLoad() {
        List<CacheEntry> toLoad;
        synchronized (this) {
            // Checked and picked under the monitor, so two reports cannot pick the same entries.
            // The loads themselves start outside it.
            if (this.cancelled || !this.canLoad() || this.notifyIfDone()) {
                return;
            }
            toLoad = this.getEntriesToLoad();
        }
        for (CacheEntry entry : toLoad) {
            this.loadEntry(entry);
        }
    }

    // Tells the listener once that the chain has an ad, or that none of its entries can give one.
    private boolean notifyIfDone() {
        AdListener2 target = this.listener;
        // With no listener, nothing is told and notified stays false, so a later call can still
        // tell one.
        if (this.isLoadComplete()) {
            if (!this.notified && target != null) {
                this.notified = true;
                target.onAdShown(this.chain);
            }
            return true;
        }
        // The chain has failed only when every entry has a terminal state. An empty chain counts
        // as failed at once.
        for (CacheEntry entry : this.getEntries()) {
            if (!this.getStatus(entry).getState().terminal) {
                return false;
            }
        }
        if (!this.notified && target != null) {
            this.notified = true;
            target.onChainFailed(this.chain);
        }
        return true;
    }

    // The entries that have an ad to load; an entry whose network is not allowed for this format is disabled.
    protected final List<CacheEntry> getEntries() {
        List<CacheEntry> result = new ArrayList<>();
        for (CacheEntry entry : new ArrayList<>(this.chain.entries)) {
            // Entries without an ad are left out and get no status here.
            if (entry.lifetime == null) {
                continue;
            }
            // A disabled entry is still returned: its terminal state keeps it from loading and
            // counts toward the chain's failure. An entry with no loader is always allowed.
            if (entry.loader != null && !entry.loader.isAllowed(this.chain.settings)) {
                this.getStatus(entry).setState(LoadState.DISABLED);
            }
            result.add(entry);
        }
        return result;
    }

    protected final AdStatus getStatus(CacheEntry placement) {
        // The lock makes check and insert one step, so an entry never gets two statuses.
        synchronized (this.statuses) {
            AdStatus status = this.statuses.get(placement);
            if (status == null) {
                status = this.createStatus(placement);
                this.statuses.put(placement, status);
            }
            return status;
        }
    }

    @Override
    public final AdStatus getEntryState(CacheEntry entry) {
        return this.getStatus(entry);
    }

    @Override
    public final Map<String, AdStatus> getStatuses() {
        Map<String, AdStatus> result = new HashMap<>();
        // Covers every entry, with or without an ad. Entries that share a key keep only the last
        // one's status.
        for (CacheEntry entry : this.chain.entries) {
            result.put(entry.key, this.getStatus(entry));
        }
        return result;
    }

    @Override
    public final CacheEntry findEntry(LoadState state) {
        for (CacheEntry entry : this.getEntries()) {
            if (this.getStatus(entry).getState() == state) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public int getConcurrentLoadLimit() {
        // At least one load at a time; a setting of 0 or below gives 1.
        return Math.max(1, this.concurrentLoads);
    }

    @Override
    public boolean isLoadComplete() {
        return this.isFullyLoaded();
    }

    @Override
    public final boolean isLoading() {
        for (CacheEntry entry : this.getEntries()) {
            if (this.getStatus(entry).isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return new EntryIterator(this.chain, Collections.<LoadState>emptyList()).hasNext();
    }

    @Override
    public final void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Cancelled first, so results that arrive during teardown are ignored by AdLoadTask and
        // triggerLoad.
        this.cancelled = true;
        this.listener = null;
        this.expirationManager.stop();
    }

    @Override
    public final boolean isDestroyed() {
        return this.cancelled;
    }

    protected final boolean isActive() {
        return !this.cancelled;
    }

    // Hands the user's consent to the entry's network before it loads.
    protected final void beforeLoad(CacheEntry placement) {
        // Without a consent manager nothing is passed. The entry must have an ad, since its
        // provider is read here.
        if (this.consentManager != null) {
            placement.lifetime.getProvider().setDisplayMode(this.settings.getContext(), this.consentManager.getDisplayMode());
        }
    }

    protected final void trackLoad(CacheEntry placement) {
        this.settings.onEntryEvent(this.chain, placement);
    }

    protected final void notifyLoading(CacheEntry placement) {
        this.settings.onEntryStateChanged(placement, LoadState.LOADING);
    }

    protected void afterLoadRequest(CacheEntry placement) {
        Logger.info("%s: %s", placement.getAlias(), this.getStatus(placement));
    }

    protected void onLoaded(CacheEntry placement) {
        // The load timeout is dropped. An expiry replaces it only when expiresAfterMs is positive,
        // so 0 means a loaded ad has no timer.
        this.expirationManager.unschedule(placement);
        if (this.expiresAfterMs > 0) {
            this.expirationManager.schedule(placement, this.expiresAfterMs);
        }
        this.settings.onEntryStateChanged(placement, LoadState.LOADED);
        this.settings.logEntryLoaded(placement);
        // Loading again may report the chain as complete to the listener.
        this.triggerLoad();
    }

    protected void onLoadFailed(CacheEntry placement, LoadState state) {
        this.expirationManager.unschedule(placement);
        this.settings.onEntryStateChanged(placement, state);
        this.triggerLoad();
    }

    // A load that outlives its timeout ends as TIMEOUT; a loaded ad that outlives its time ends as EXPIRED.
    @Override
    public void onExpired(CacheEntry entry) {
        AdStatus status = this.getStatus(entry);
        // The same scheduled time is a load timeout while loading and an expiry once loaded. Any
        // other state ignores it.
        if (status.isLoading()) {
            status.setState(LoadState.TIMEOUT);
            this.onLoadFailed(entry, LoadState.TIMEOUT);
        } else if (status.isLoaded()) {
            status.setState(LoadState.EXPIRED);
            // Reset so the listener can hear the chain's new outcome.
            synchronized (this) {
                this.notified = false;
            }
            this.onLoadFailed(entry, LoadState.EXPIRED);
        }
    }
}
