package com.bribetra.sdk.format;

// A banner's size in pixels.
public final class AdSize2 {
    public final int width;
    public final int height;

    public AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
