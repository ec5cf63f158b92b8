package com.bribetra.sdk.manager.rewarded;

import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.bribetra.sdk.util.callback.Callback;

// Tells the app's rewarded listener: onAdShown.
final class ShownCallback implements Callback<BribeTraRewardedEventListener> {
    private final RewardedEventDispatcher dispatcher;

    ShownCallback(RewardedEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * target is one of the app's rewarded listeners and must be non-null; it is called without a
     * check.
     */
    @Override
    public void call(BribeTraRewardedEventListener target) {
        target.onAdShown();
    }
}
