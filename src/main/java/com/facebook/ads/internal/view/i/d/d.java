package com.facebook.ads.internal.view.i.d;

// The states of a video: a idle, e playing, f paused, g played to the end.
public enum d {
    /**
     * The state a new video view starts in.
     */
    a,
    e,
    f,
    g
}
