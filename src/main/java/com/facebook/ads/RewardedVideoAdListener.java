package com.facebook.ads;

/**
 * Beyond the common ad events: the video played to its end, or it was closed.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
