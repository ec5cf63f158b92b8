package com.bribetra.sdk.mediation.unityads;

// A Unity Ads ad that the shared SDK listener stops reporting to once its life is over.
public interface UnityAdsCallbacks {
    /**
     * Once true, the shared listener sends this ad no more events.
     */
    boolean isFinished();
}
