package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.c.i;
import com.facebook.ads.internal.c.j;

// A rewarded video ad: load, then show; the reward data goes with it.
public class RewardedVideoAd implements Ad {
    private final j holder;
    private final i controller;

    public RewardedVideoAd(Context context, String placementId) {
        // The holder is made first because the controller is built over it.
        holder = new j(context, placementId);
        controller = new i(holder);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        // Set on the holder, not passed through the controller.
        holder.c = listener;
    }

    public void setRewardData(RewardData rewardData) {
        // RewardedVideoAdapter sends a reward ping only if reward data is set when the video
        // completes.
        controller.a(rewardData);
    }

    public void loadAd() {
        controller.a(this, null, true);
    }

    public boolean show() {
        return controller.a(this, -1);
    }

    public void destroy() {
        controller.d();
    }
}
