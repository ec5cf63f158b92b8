package com.bribetra.sdk.manager.userconsent;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.cache.CacheEntry;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.manager.userconsent.request.ConsentResponse;
import com.bribetra.sdk.manager.userconsent.request.UserConsentRequester;

// Holds the user's consent state that the consent server answered; PENDING until an answer sets it.
public final class ConsentManager implements UserConsentRequester.Listener {
    private CacheEntry entry = null;

    /**
     * Synchronized like onResult, so an entry set on another thread is seen here.
     */
    public final synchronized AdDisplayMode getDisplayMode() {
        return this.entry == null ? AdDisplayMode.PENDING : this.entry.status;
    }

    @Override
    public final synchronized void onResult(ConsentResponse response) {
        // An answer without fallbackAd leaves the state as it was.
        if (response.fallbackAd != null) {
            this.entry = CacheEntry.merge(this.entry, response.fallbackAd);
        }
    }

    @Override
    public final void onResult(AdResult error) {
        // Errors are only reported; the consent state does not change.
        error.report();
    }
}
