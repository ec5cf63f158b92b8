package com.facebook.ads.internal.w.c;

// The SDK's icons: a close of the browser toolbar, c the one known browser, d any other browser.
public enum b {
    a(0xFF606770),
    c(0xFF4285F4),
    d(0xFF3578E5);

    final int e;

    b(int color) {
        this.e = color;
    }
}
