package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// Base of an ad's data: a() the id of its first ad, a(String) the id it was served under.
public abstract class a implements Serializable {
    private static final long serialVersionUID = 1L;

    private String a;

    public abstract String a();

    /**
     * Stores the id the ad was served under. The abstract a() does not return it.
     */
    public void a(String id) {
        this.a = id;
    }
}
