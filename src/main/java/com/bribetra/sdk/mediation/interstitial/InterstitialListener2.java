package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationContext;

// Receives what happens to a shown interstitial.
public interface InterstitialListener2 {
    /**
     * Unlike the other callbacks, this one carries no ad.
     */
    void onAdShown();

    void onAdClicked(AdapterContract ad);

    void onAdError(AdapterContract ad, AdError2 error);

    /**
     * Takes any MediationContext, not only an AdapterContract.
     */
    void onAdDismissed(MediationContext ad);
}
