package com.facebook.ads.internal.w.b;

// How the touch of a click went: a down and up on the view, b down and up on different views, c on a system too old
// to tell, d on a view whose touch-type tag is not one of these, e no touch seen.
public enum j {
    a(0),
    b(1),
    c(2),
    d(3),
    e(4);

    // Key of the view tag under which a view names the touch type of its clicks (an application-specific id)
    public static final int p = 0x7f0affff;

    /**
     * Numeric code of each value, 0 for a through 4 for e, returned by a().
     */
    private final int q;

    j(int code) {
        this.q = code;
    }

    public int a() {
        return q;
    }
}
