package com.bribetra.sdk.mediation.rewarded;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationContext;

// A rewarded ad of one network.
public interface InterstitialAdapter extends MediationContext {
    /**
     * The shown adapters hand this activity to their setup in init, so set it before init.
     */
    void setActivity(Activity activity);

    void setEventListener(AdapterEvents listener);

    void show();
}
