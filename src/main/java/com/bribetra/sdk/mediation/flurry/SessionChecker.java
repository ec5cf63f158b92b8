package com.bribetra.sdk.mediation.flurry;

import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;

// The ad whose load needs a running Flurry session, with the listener that hears when there is none.
public final class SessionChecker {
    final MediationContext adapter;
    /**
     * Null until setLoadListener; a missing session then goes unreported.
     */
    AdListener2 listener = null;

    public SessionChecker(MediationContext adapter) {
        this.adapter = adapter;
    }
}
