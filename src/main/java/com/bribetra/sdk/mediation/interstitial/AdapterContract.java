package com.bribetra.sdk.mediation.interstitial;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationContext;

// An interstitial ad of one network.
public interface AdapterContract extends MediationContext {
    /**
     * Implementations read this in load(), so it must be set before loading.
     */
    void setActivity(Activity activity);

    void setListener(InterstitialListener2 listener);

    void show();
}
