package com.facebook.ads.internal.v.a;

// A GET request; its parameters go into the query string.
public class i extends l {
    public i(String url, p params) {
        super(url, params);
        // Fixes the method to GET and sets c and d to null, whatever the base constructor set.
        this.b = j.a;
        this.c = null;
        this.d = null;
    }
}
