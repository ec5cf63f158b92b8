package com.bribetra.sdk.mediation.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

// ironSource's one rewarded video listener: keeps the last availability it heard (null until the first, or after a
// show) and hands each event on to the rewarded adapter that is loading.
public final class AdapterHelper implements RewardedVideoListener {
    /**
     * Set to the rewarded adapter that is loading; a new one replaces the previous.
     */
    RewardedVideoListener videoListener = null;
    Boolean rewardedListener = null;

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Stored even when no adapter listens, so an adapter attached later can read the last
        // availability.
        this.rewardedListener = available;
        // Apart from the stored availability, events with no adapter attached are dropped.
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdStarted();
        }
    }

    @Override
    public void onRewardedVideoAdEnded() {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdEnded();
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdRewarded(placement);
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdShowFailed(error);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        if (this.videoListener != null) {
            this.videoListener.onRewardedVideoAdClicked(placement);
        }
    }
}
