package com.bribetra.sdk.mediation;

// Receives the load result of a mediation ad.
public interface AdListener2 {
    /**
     * Called when the ad has loaded; a failure goes to onAdLoadFailed instead.
     */
    void onAdLoaded();

    void onAdLoadFailed(AdError2 error);
}
