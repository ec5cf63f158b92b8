package com.bribetra.sdk;

// What the app hears of its rewarded ads.
public interface BribeTraRewardedEventListener {
    void onAdFetched();

    void onAdShown();

    void onVideoCompleted();

    void onRewardReceived();

    void onAdClosed();

    /**
     * A failed show has its own call, apart from onError.
     */
    void onShowError(String code);

    void onError(String code);
}
