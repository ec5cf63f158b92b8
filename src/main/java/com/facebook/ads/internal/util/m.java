package com.facebook.ads.internal.util;

// Width and height of an ad, as a request gives them.
public class m {
    private final int a;
    private final int b;

    public m(int width, int height) {
        this.a = width;
        this.b = height;
    }

    /**
     * Returns the height; b() returns the width.
     */
    public int a() {
        return b;
    }

    public int b() {
        return a;
    }
}
