package com.bribetra.sdk.util.callback;

// One call made on a listener.
public interface Callback<T> {
    /**
     * target is the listener this call acts on.
     */
    void call(T target);
}
