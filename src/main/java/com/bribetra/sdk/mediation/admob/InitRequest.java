package com.bribetra.sdk.mediation.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

// The start of the Google Mobile Ads SDK with the network's settings.
public final class InitRequest {
    private final Context context;
    private String mediationId;
    private Boolean startMuted;
    private Boolean nonPersonalized;
    public Float ratio;

    public InitRequest(Context context) {
        this.context = context;
    }

    public InitRequest setMediationId(String mediationId) {
        this.mediationId = mediationId;
        return this;
    }

    public InitRequest setStartMuted(Boolean startMuted) {
        this.startMuted = startMuted;
        return this;
    }

    public InitRequest setNonPersonalized(Boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
        return this;
    }

    public void execute() {
        // mediationId goes to the SDK as its app id and is null if never set.
        MobileAds.initialize(this.context, this.mediationId);
        // Mute is applied only when set; null leaves the SDK default.
        if (this.startMuted != null) {
            MobileAds.setAppMuted(this.startMuted);
        }
    }
}
