package com.facebook.ads.internal.cache3;

// A parsed server response: its kind and, when it carries them, the placement's ads and the ids that check them.
public class e {
    /**
     * Kind c is a response with ads (class f), b an error (class g). The one-argument constructor
     * leaves ads and ids null.
     */
    public enum a { a, b, c }

    private final a a;
    private final com.facebook.ads.internal.m.c b;
    private final String c;
    private final String d;
    private final String e;

    public e(a type) {
        this(type, null, null, null, null);
    }

    e(a type, com.facebook.ads.internal.m.c ads, String sessionId, String expectedHash, String appId) {
        this.a = type;
        this.b = ads;
        this.c = sessionId;
        this.d = expectedHash;
        this.e = appId;
    }

    public com.facebook.ads.internal.m.c a() {
        return b;
    }

    public a b() {
        return a;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }

    public String e() {
        return e;
    }
}
