/*
 * Tracks the load state of one cache entry and stamps the wall-clock time when it enters LOADING
 * or LOADED. getState reports EXPIRED whenever the entry itself has expired, whatever state is
 * stored.
 */
package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.adcache.CacheEntry;

public class AdStatus {

    //// VAR

    public Long loadStartedAt = null;
    public Long loadedAt = null;
    public CacheEntry placement;
    LoadState state = LoadState.IDLE;

    //// CONSTRUCTOR

    public AdStatus(CacheEntry placement) {
        super();
        this.placement = placement;
    }

    //// METHODS

    public final boolean isLoaded() {
        return this.state == LoadState.LOADED;
    }

    public final boolean isLoading() {
        return this.state == LoadState.LOADING;
    }

    public final void setState(final LoadState state) {
        if (state == LoadState.LOADING) {
            this.loadStartedAt = System.currentTimeMillis();
        }
        if (state == LoadState.LOADED) {
            this.loadedAt = System.currentTimeMillis();
        }
        this.state = state;
    }

    public final boolean isIdle() {
        // WAITING and PENDING count as idle, so callers treat them like IDLE: neither loading nor
        // loaded.
        return this.state == LoadState.IDLE || this.state == LoadState.WAITING || this.state == LoadState.PENDING;
    }

    public final LoadState getState() {
        // The expiry check runs on every read, so a stored LOADED entry can read back as EXPIRED
        // without any setState call.
        if (this.placement.isExpired()) {
            return LoadState.EXPIRED;
        }
        return this.state;
    }

    @Override
    public String toString() {
        if (this.state != null) {
            return this.state.toString();
        }
        return super.toString();
    }

}
