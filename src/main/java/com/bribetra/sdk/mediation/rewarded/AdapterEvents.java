package com.bribetra.sdk.mediation.rewarded;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationContext;

// Receives what happens to a shown rewarded ad.
public interface AdapterEvents {
    /**
     * Takes any MediationContext, unlike the calls below that take an InterstitialAdapter.
     */
    void onAdShown(MediationContext ad);

    void onAdClicked(InterstitialAdapter ad);

    /**
     * These two name no ad.
     */
    void onReady();

    void onVideoCompleted();

    void onError(InterstitialAdapter ad, AdError2 error);

    void onAdClosed(InterstitialAdapter ad);
}
