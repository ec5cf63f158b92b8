package com.facebook.ads.internal.t;

// The layouts of a native template with their heights in dp: a, b and e banner rows, c media over details, d header,
// media and details.
public enum k {
    a(50),
    b(100),
    c(300),
    d(400),
    e(120);

    private final int f;

    k(int height) {
        this.f = height;
    }

    /**
     * Height in dp; it must be scaled by the screen density to get pixels.
     */
    public int b() {
        return f;
    }
}
