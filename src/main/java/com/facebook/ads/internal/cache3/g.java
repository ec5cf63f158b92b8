package com.facebook.ads.internal.cache3;

// An error response: the server's message and code, and the placement settings when it sent them.
public class g extends e {
    private final String f;
    private final int g;

    public g(String message, int code, com.facebook.ads.internal.m.c ads) {
        // Kind b. The session, hash and app ids are null, and ads may be null too.
        super(a.b, ads, null, null, null);
        this.f = message;
        this.g = code;
    }

    public String f() {
        return f;
    }

    public int g() {
        return g;
    }
}
