package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.MessageException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdWrapper;
import com.bribetra.sdk.mediation.MediationOptInStatusHolder;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialEvents;
import com.bribetra.sdk.util.ContextHolder;
import com.unity3d.ads.UnityAds;

import obfuscation.StringDecoder;

import org.json.JSONObject;

public final class UnityAdsFullscreenAd implements InterstitialAdapter, UnityAdsCallbacks {

    private UnityProvider network = null;
    Activity activity = null;
    private UnitySettings placementConfig = null;
    private boolean initialized = false;
    boolean finished = false;

    private MediationAdWrapper adListener = new MediationAdWrapper(this);

    public UnityAdsFullscreenAd(UnityProvider unityProvider) {
        this.network = unityProvider;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.network;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setOptInStatusHolder(MediationOptInStatusHolder mediationOptInStatusHolder) {
        // Do nothing
    }

    @Override
    public final void setAdListener(AdListener2 adListener) {
        this.adListener.adListener = adListener;
    }

    @Override
    public final void setInterstitialEvents(InterstitialEvents interstitialEvents) {
        this.adListener.setInterstitialEvents(interstitialEvents);
    }

    @Override
    public final void setPlacementConfig(JSONObject jsonObject) throws FormattedException {
        if (jsonObject == null) {
            throw new CauseWrappingException(this.network.getNetworkName());
        }
        this.placementConfig = new UnitySettings(jsonObject);

        this.adListener.placement = this.placementConfig.placementId;
    }

    @Override
    public final boolean supportsAdType(int adType) {
        return false;
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public final AdConfig2 getConfig() {
        return this.placementConfig;
    }

    @Override
    public final void load() {
        this.initialized = true;

        // Listen for future events
        this.network.unityListener.addListener(this.adListener);

        // Initialize the SDK
        UnityConfig unityConfig = (UnityConfig) this.network.config;
        UnityAds.initialize(this.activity, unityConfig.gameId, this.network.unityListener);

        if (UnityAds.isReady(this.placementConfig.placementId)) {
            this.adListener.onCached();
        } else {
            this.network.unityListener.checkPlacementState(this.placementConfig.placementId);
        }
    }

    @Override
    public final boolean isReady() {
        return this.initialized && UnityAds.isReady(this.placementConfig.placementId);
    }

    @Override
    public final void release() {
        this.finished = true;
        this.network.unityListener.removeListener(this.adListener);
    }

    @Override
    public final void show() throws MessageException {
        if (ContextHolder.isInvalid(this.activity)) {
            throw new MessageException(StringDecoder.decode(""));
        }
        UnityAds.show(this.activity, this.placementConfig.placementId);
    }

    @Override
    public final void reportEvents() {
        AnalyticsReporter analyticsReporter = new AnalyticsReporter(this, this.activity);
        analyticsReporter.sendEvents();
    }

}
