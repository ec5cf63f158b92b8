package com.facebook.ads.internal.view.c;

// Hears whether an image could be loaded.
public interface e {
    /**
     * False when there was no URL or no image could be fetched.
     */
    void a(boolean isImageLoaded);
}
