package com.bribetra.sdk.mediation.mopub;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

// The one rewarded-video listener that the MoPub SDK takes: hands each event to the listener of its ad unit.
public final class RewardedListenerRegistry implements MoPubRewardedVideoListener {
    /**
     * Keyed by ad unit id, so there is one listener per ad unit. A second put for the same id
     * replaces the first.
     */
    final Map<String, MoPubRewardedVideoListener> listeners = new HashMap<>();

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        // Events for an ad unit with no listener are dropped: either it was never added, or
        // destroy removed it.
        MoPubRewardedVideoListener listener = this.listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        MoPubRewardedVideoListener listener = this.listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
        }
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        MoPubRewardedVideoListener listener = this.listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoStarted(adUnitId);
        }
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        MoPubRewardedVideoListener listener = this.listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoClicked(adUnitId);
        }
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitId) {
        MoPubRewardedVideoListener listener = this.listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoCompleted(adUnitId);
        }
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        MoPubRewardedVideoListener listener = this.listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
