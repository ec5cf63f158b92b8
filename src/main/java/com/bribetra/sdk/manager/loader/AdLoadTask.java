package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;

// The load of one entry: turns the ad's load result into the entry's state and tells the chain loader.
public class AdLoadTask implements AdListener2 {
    public interface LoadListener {
        void onLoaded(CacheEntry entry);

        void onFailed(CacheEntry entry, LoadState state);
    }

    protected final AdSource target;
    protected final CacheEntry entry;
    protected final boolean retry;
    private final LoadListener loadListener;

    public AdLoadTask(AdSource target, CacheEntry placement, LoadListener loadListener, boolean retry) {
        this.target = target;
        this.entry = placement;
        this.loadListener = loadListener;
        this.retry = retry;
    }

    @Override
    public void onAdLoaded() {
        // An entry with no ad, or a loader already destroyed, takes no result, so a late report
        // changes nothing.
        if (this.entry.lifetime == null || this.target.isDestroyed()) {
            return;
        }
        // The state is set before the listener hears, so the triggerLoad that follows already sees
        // this entry as loaded.
        this.target.getEntryState(this.entry).setState(LoadState.LOADED);
        this.notifyLoaded(this.entry);
    }

    @Override
    public void onAdLoadFailed(AdError2 error) {
        if (this.entry.lifetime == null || this.target.isDestroyed()) {
            return;
        }
        // Only the NO_FILL error type counts as no fill; a null error or any other type ends as
        // FAILED.
        LoadState state = error != null && error.type == AdError2.ErrorType.NO_FILL ? LoadState.NO_FILL : LoadState.FAILED;
        this.target.getEntryState(this.entry).setState(state);
        this.loadListener.onFailed(this.entry, state);
    }

    protected final void notifyLoaded(CacheEntry entry) {
        this.loadListener.onLoaded(entry);
    }
}
