package com.facebook.ads.internal.v.b;

// A failure of the media cache.
public class l extends Exception {
    /**
     * The cause may be null, as when a rename fails.
     */
    public l(String message, Throwable cause) {
        super(message, cause);
    }
}
