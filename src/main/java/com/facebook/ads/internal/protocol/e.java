package com.facebook.ads.internal.protocol;

// Ad formats a request asks for, with the id the server knows them by.
public enum e {
    a(1),
    b(2),
    j(100),
    k(101),
    l(102),
    m(200);

    private final int n;

    e(int id) {
        this.n = id;
    }

    /**
     * The server's id, not ordinal(): a is 1, b 2, j 100, m 200.
     */
    public int a() {
        return n;
    }
}
