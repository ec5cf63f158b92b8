package com.facebook.ads.internal.v.a;

// A failed request, with the server's response when there was one.
public class m extends Exception {
    private final n a;

    public m(Exception cause, n response) {
        super(cause);
        this.a = response;
    }

    /**
     * May be null when the failure came before any response.
     */
    public n a() {
        return a;
    }
}
