package com.bribetra.sdk.adcache;

// The placement an ad is requested for, by its id.
public final class AdContext {
    /**
     * The id is stored exactly as given, null included.
     */
    public final String id;

    public AdContext(String id) {
        this.id = id;
    }
}
