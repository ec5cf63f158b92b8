package com.bribetra.sdk.model.cache;

// The vendor list version that a consent update refers to.
public final class VendorInfo {
    /**
     * Set once at construction; null is not rejected.
     */
    public final String id;

    public VendorInfo(String id) {
        this.id = id;
    }
}
