package com.facebook.ads.internal.c;

// A controller that runs an ad in this process; a() releases it.
public interface c {
    /**
     * The ads service calls this when it drops a request, before forgetting the controller.
     */
    void a();
}
