package com.bribetra.sdk.mediation.vungle;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.fullscreen.AdapterContract;
import com.bribetra.sdk.mediation.fullscreen.InterstitialListener2;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class VungleFullscreenAdAdapter implements AdapterContract {
    Activity activity = null;
    private VungleAdapter adapterContext = null;
    private boolean playRequested = false;
    private VungleFullscreenAd playCallbacks;
    private VunglePlacementConfig settings = null;

    public VungleFullscreenAdAdapter(VungleAdapter vungleAdapter) {
        this.playCallbacks = new VungleFullscreenAd(this);
        this.adapterContext = vungleAdapter;
    }

    @Override
    public final void loadAd() {
        new VungleSetup(this, this.activity).configure();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setAdListener(AdListener2 adListener) {
        this.playCallbacks.adListener = adListener;
    }

    @Override
    public final void setEventListener(InterstitialListener2 interstitialListener) {
        this.playCallbacks.setInterstitialListener(interstitialListener);
    }

    @Override
    public final void setAdRequest(AdRequest2 adRequest) {
    }

    @Override
    public final void parseConfig(JSONObject json) throws FormattedException {
        if (json == null) {
            throw new CauseWrappingException(StringDecoder.decode(""));
        }
        this.settings = new VunglePlacementConfig(json);
        this.playCallbacks.placement = this.settings.placementId;
    }

    @Override
    public final MediationProvider2 getAdapterContext() {
        return this.adapterContext;
    }

    @Override
    public final boolean isReadyForType(int adType) {
        return false;
    }

    @Override
    public final AdConfig2 getSettings() {
        return this.settings;
    }

    @Override
    public final void close() {
        this.activity = null;
        this.playRequested = false;
        this.adapterContext.loader.unregisterListener(this.playCallbacks);
    }

    @Override
    public final void show() {
        this.playRequested = true;
        this.adapterContext.loader.registerListener(this.playCallbacks);
        if (Vungle.canPlayAd(this.settings.placementId)) {
            this.playCallbacks.notifyLoaded();
        } else {
            this.adapterContext.loader.loadPlacement(this.settings.placementId);
        }
    }

    @Override
    public final void play() {
        VungleConfig vungleConfig = (VungleConfig) this.adapterContext.config;
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRotate(vungleConfig.autoRotate);
        adConfig.setMuted(vungleConfig.autoCache);
        adConfig.setBackButtonImmediatelyEnabled(vungleConfig.incentivized);
        Vungle.playAd(this.settings.placementId, adConfig, this.playCallbacks.playCallback);
    }

    @Override
    public final boolean isReady() {
        return this.playRequested && Vungle.canPlayAd(this.settings.placementId);
    }
}
