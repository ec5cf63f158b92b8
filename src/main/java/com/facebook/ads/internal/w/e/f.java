package com.facebook.ads.internal.w.e;

import com.facebook.ads.internal.v.a.n;

// Result of a tracking ping: the response it got.
public class f {
    private final n a;

    /**
     * The response is kept as passed, with no check or copy made here.
     */
    public f(n response) {
        this.a = response;
    }
}
