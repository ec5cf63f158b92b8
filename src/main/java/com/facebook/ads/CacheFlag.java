package com.facebook.ads;

// What an ad load caches ahead of the show.
public enum CacheFlag {
    /**
     * InterstitialAd.loadAd always asks for this flag alone.
     */
    NONE
}
