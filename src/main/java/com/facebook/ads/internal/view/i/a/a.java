package com.facebook.ads.internal.view.i.a;

// Why a video starts: c by itself, as it came into view.
public enum a {
    /**
     * The only reason; p's a() passes it when a tap starts play.
     */
    c
}
