package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.format.TargetingInfo;

// The targeting info the app gave, passed to each network of a chain.
public final class ManagerCallback {
    /**
     * Created with the class, so getInstance needs no lock.
     */
    private static final ManagerCallback INSTANCE = new ManagerCallback();

    private TargetingInfo targetingInfo = null;

    public static ManagerCallback getInstance() {
        return INSTANCE;
    }

    /**
     * The getters lock the instance, so they see a value written under the same lock.
     */
    public synchronized boolean hasTargetingInfo() {
        return this.targetingInfo != null;
    }

    public synchronized TargetingInfo getTargetingInfo() {
        return this.targetingInfo;
    }
}
