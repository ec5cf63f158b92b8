package com.bribetra.sdk.util.callback;

// A load that is run later on a target with its request parameters.
public interface LoadWithParamsCallback {
    /**
     * Both arguments are typed Object, so their kinds rest on the caller.
     */
    void load(Object target, Object params);
}
