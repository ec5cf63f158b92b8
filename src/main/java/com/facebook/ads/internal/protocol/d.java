package com.facebook.ads.internal.protocol;

// Ad sizes; b is the full screen of an interstitial.
public enum d {
    b(0, 0);

    private final int c;
    private final int d;

    d(int width, int height) {
        this.c = width;
        this.d = height;
    }

    /**
     * a() returns the height and b() the width, the reverse of the constructor's order.
     */
    public int a() {
        return d;
    }

    public int b() {
        return c;
    }
}
