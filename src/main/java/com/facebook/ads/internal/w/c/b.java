package com.facebook.ads.internal.w.c;

// The SDK's icons: a close of the browser toolbar, c the one known browser, d any other browser; of the ad-options
// cards f the version item, j the regular and k the dynamic ad options, m close, q back.
public enum b {
    a(0xFF606770),
    c(0xFF4285F4),
    d(0xFF3578E5),
    f(0xFF8D949E),
    j(0xFF3578E5),
    k(0xFFF7923B),
    m(0xFF606770),
    q(0xFF1C1E21);

    /**
     * An ARGB colour; every value here has alpha 0xFF, so each colour is fully opaque.
     */
    final int e;

    b(int color) {
        this.e = color;
    }
}
