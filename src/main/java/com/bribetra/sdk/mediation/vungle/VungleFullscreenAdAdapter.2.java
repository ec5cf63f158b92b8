package com.bribetra.sdk.mediation.vungle;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.fullscreen.AdapterContract;
import com.bribetra.sdk.mediation.fullscreen.AdapterEvents;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import strings.StringDecoder;

import org.json.JSONObject;

public final class VungleFullscreenAdAdapter implements AdapterContract {

    Activity activity = null;

    private VungleAdapter adapter = null;
    private boolean started = false;
    private VunglePlacementConfig placementConfig = null;
    private VungleFullscreenAd adListener = new VungleFullscreenAd(this);

    public VungleFullscreenAdAdapter(VungleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void init() {
        new VungleSetup(this, activity).configure();
    }

    @Override
    public final MediationProvider2 getAdapter() {
        return this.adapter;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setAdRequest(AdRequest2 adRequest) {
    }

    @Override
    public final void setAdListener(AdListener2 adListener) {
        this.adListener.adListener = adListener;
    }

    @Override
    public final void setEventListener(AdapterEvents adapterEvents) {
        this.adListener.setEventListener(adapterEvents);
    }

    @Override
    public final void parseConfig(JSONObject parameters) throws FormattedException {
        if (parameters == null) {
            throw new CauseWrappingException(StringDecoder.decode(""));
        } else {
            this.placementConfig = new VunglePlacementConfig(parameters);
            adListener.placementId = placementConfig.placementId;
        }
    }

    @Override
    public final AdConfig2 getSettings() {
        return null;
    }

    @Override
    public final void loadAd() {
        started = true;
        this.adapter.loader.registerListener(this.adListener);

        if (Vungle.canPlayAd(this.placementConfig.placementId)) {
            this.adListener.notifyLoaded();
        } else {
            this.adapter.loader.loadPlacement(this.placementConfig.placementId);
        }
    }

    @Override
    public final boolean isReady() {
        return started && Vungle.canPlayAd(this.placementConfig.placementId);
    }

    @Override
    public final boolean isReadyForType(int interstitialType) {
        return false;
    }

    @Override
    public final void show() {
        VungleConfig networkConfig = (VungleConfig) this.adapter.config;
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRotate(networkConfig.autoRotate);
        Vungle.playAd(this.placementConfig.placementId, adConfig, this.adListener.playCallback);
    }

    @Override
    public final void close() {
        this.activity = null;
        this.started = false;
        this.adapter.loader.unregisterListener(this.adListener);
    }
}
