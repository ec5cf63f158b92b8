package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// A full-screen ad as the precache of adapters/c/a reads it: its image (b) and its display options with the resource (f).
public class o implements Serializable {
    private static final long serialVersionUID = 1L;

    private final i a;
    private final d c;

    /**
     * Neither part is checked. The adapters show f().j(), the resource of the display options.
     */
    public o(i image, d display) {
        this.a = image;
        this.c = display;
    }

    public i b() {
        return a;
    }

    public d f() {
        return c;
    }
}
