package com.bribetra.sdk.manager.rewarded;

import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.util.callback.Callback;

// Tells the app's rewarded listener that the ad could not be shown.
final class ShowErrorCallback implements Callback<BribeTraRewardedEventListener> {
    private final RewardedEventDispatcher dispatcher;
    private final AdResult result;

    ShowErrorCallback(RewardedEventDispatcher dispatcher, AdResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    /**
     * Only the result's code reaches the app; the result must be non-null, or this throws
     * NullPointerException.
     */
    @Override
    public void call(BribeTraRewardedEventListener target) {
        target.onShowError(this.result.code);
    }
}
