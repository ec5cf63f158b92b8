package com.facebook.ads.internal.p;

// Query keys of the analytics ping.
enum b {
    a("placement"),
    b("value"),
    c("event"),
    d("package"),
    e("session"),
    f("padding");

    private final String g;

    b(String key) {
        this.g = key;
    }

    /**
     * toString gives the query key, so a constant can be used where the key text is expected;
     * name() still gives a to f.
     */
    @Override
    public String toString() {
        return g;
    }
}
