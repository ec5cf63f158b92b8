package com.bribetra.sdk.format.adcache;

// The kinds of creative a banner can hold.
public final class CreativeType {
    /**
     * Plain int codes rather than an enum; values start at 1.
     */
    public static final int IMAGE = 1;
    public static final int HTML = 2;

    private CreativeType() {
    }
}
