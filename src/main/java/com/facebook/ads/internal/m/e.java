package com.facebook.ads.internal.m;

// Kinds of tracking URL that an ad carries: error report, impression, click.
public enum e {
    a,
    b,
    c
}
