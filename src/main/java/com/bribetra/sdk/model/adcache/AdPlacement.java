package com.bribetra.sdk.model.adcache;

import com.bribetra.sdk.adcache.AdContext;

// A placement an ad is timed for, with the context its errors are reported under.
public final class AdPlacement {
    /**
     * Null until a caller assigns it.
     */
    public AdContext adContext;
}
