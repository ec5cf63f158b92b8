package com.facebook.ads;

// A native ad: the app lays out its assets itself.
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }
}
