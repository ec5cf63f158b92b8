package com.facebook.ads;

/**
 * Adds one event to the common ad events: the ad's media has been downloaded.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
