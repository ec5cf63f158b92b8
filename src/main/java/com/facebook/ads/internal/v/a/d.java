package com.facebook.ads.internal.v.a;

// Makes the background runner of a request.
public interface d {
    /**
     * Binds a runner to the executor and to the callback that hears its result.
     */
    c a(a executor, b callback);
}
