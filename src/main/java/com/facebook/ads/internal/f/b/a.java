package com.facebook.ads.internal.f.b;

// The kind of ad options a card shows: a the dynamic ones, b the regular ones.
public enum a {
    /**
     * ordinal() follows this order: a is 0, b is 1.
     */
    a,
    b
}
