package com.facebook.ads.internal.view.c;

// The screen orientation a full-screen ad asks for, by its code; b lets the screen turn freely.
public enum f {
    b(0);

    private final int c;

    f(int code) {
        this.c = code;
    }

    public int a() {
        return c;
    }

    /**
     * Unknown codes fall back to b, so every code gives an orientation.
     */
    public static f a(int code) {
        for (f orientation : values()) {
            if (orientation.c == code) {
                return orientation;
            }
        }
        return b;
    }
}
