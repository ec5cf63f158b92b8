package com.facebook.ads;

/**
 * Joins the reward server events with the activity-destroyed event. c.a.d implements it.
 */
public interface S2SRewardedVideoAdExtendedListener extends S2SRewardedVideoAdListener, RewardedVideoAdExtendedListener {
}
