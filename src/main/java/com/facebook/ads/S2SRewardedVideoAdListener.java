package com.facebook.ads;

// A rewarded video listener that also hears whether the reward server confirmed the reward.
public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    /**
     * Either this or onRewardServerSuccess reports the outcome of a reward confirmation.
     */
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
