package com.facebook.ads.internal.adapters;

import com.facebook.ads.RewardData;

// A rewarded video ad: shows at an index, with the reward data.
public abstract class s extends k {
    public abstract void a(int index);

    /**
     * Shows the video. a(RewardData) sets what completion reports.
     */
    public abstract void b();

    public abstract void a(RewardData rewardData);
}
