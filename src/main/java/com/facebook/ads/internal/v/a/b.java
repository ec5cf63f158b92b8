package com.facebook.ads.internal.v.a;

// Callback of an asynchronous request: the response, or the failure.
public interface b {
    /**
     * Called with the response on success; the other method is called with the failure instead.
     */
    void a(n response);

    void a(Exception exception);
}
