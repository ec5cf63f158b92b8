package com.bribetra.sdk.manager.rewarded;

import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.bribetra.sdk.util.callback.Callback;

// Tells the app's rewarded listener: onVideoCompleted.
final class CompletedCallback implements Callback<BribeTraRewardedEventListener> {
    private final RewardedEventDispatcher dispatcher;

    CompletedCallback(RewardedEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * target is one of the app's rewarded listeners and must be non-null; it is called without a
     * check.
     */
    @Override
    public void call(BribeTraRewardedEventListener target) {
        target.onVideoCompleted();
    }
}
