package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// A pair of strings of an ad: an image's URL (a) and its second value (b).
public class i implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String a;
    private final String b;

    /**
     * Both strings are kept as given, without checks.
     */
    public i(String first, String second) {
        this.a = first;
        this.b = second;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }
}
