package com.facebook.ads;

/**
 * Adds one event: the activity that played the video was destroyed.
 */
public interface RewardedVideoAdExtendedListener extends RewardedVideoAdListener {
    void onRewardedVideoActivityDestroyed();
}
