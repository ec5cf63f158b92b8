package com.bribetra.sdk.util;

// A helper of a screen that holds timers or surfaces until the screen is destroyed.
public interface Disposable {
    /**
     * Frees the timers or surfaces the helper holds; called when its screen is destroyed.
     */
    void dispose();
}
