/*
 * Drives one fullscreen Vungle placement for the mediation layer. setExtras must run before load,
 * isReady and show, since each of them reads placementConfig.placementId. load registers this
 * instance's VungleFullscreenAd with the provider's loader, then either reports a cached ad at
 * once or asks the loader to fetch the placement. show plays the ad with the network's auto-rotate
 * setting, and destroy unregisters the listener.
 */
package com.bribetra.sdk.mediation.vungle;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;

import strings.StringDecoder;

import org.json.JSONObject;

public final class VungleInterstitial implements InterstitialAdapter {

    Activity activity = null;

    private VungleAdapter adapter = null;
    private boolean started = false;
    private VunglePlacementConfig placementConfig = null;
    /**
     * Built once per instance and reused across loads; it holds the load listener, the event
     * callback and the placement id, and the loader and playAd deliver results through it.
     */
    private VungleFullscreenAd adListener = new VungleFullscreenAd(this);

    public VungleInterstitial(VungleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void init() {
        new VungleSetup(this, activity).configure();
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        this.adListener.adListener = adListener;
    }

    @Override
    public final void setEventListener(AdapterEvents adapterEvents) {
        this.adListener.setRewardedCallback(adapterEvents);
    }

    @Override
    public final void setExtras(JSONObject parameters) throws FormattedException {
        if (parameters == null) {
            // Null parameters are rejected so this call never leaves placementConfig null; a JSON
            // problem surfaces from VunglePlacementConfig as a FormattedException.
            throw new CauseWrappingException(StringDecoder.decode(""));
        } else {
            this.placementConfig = new VunglePlacementConfig(parameters);
            adListener.placement = placementConfig.placementId;
        }
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return null;
    }

    @Override
    public final void load() {
        started = true;
        this.adapter.loader.registerListener(this.adListener);

        // When the SDK already holds a playable ad for this placement, no request is made;
        // otherwise the loader fetches it now or queues it until the SDK starts.
        if (Vungle.canPlayAd(this.placementConfig.placementId)) {
            this.adListener.onCached();
        } else {
            this.adapter.loader.loadPlacement(this.placementConfig.placementId);
        }
    }

    @Override
    public final boolean isReady() {
        // Until load has run this reports false, even if the SDK already holds an ad for the
        // placement.
        return started && Vungle.canPlayAd(this.placementConfig.placementId);
    }

    @Override
    public final boolean isSupported(int interstitialType) {
        return false;
    }

    @Override
    public final void show() {
        VungleConfig networkConfig = this.adapter.config;
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRotate(networkConfig.autoRotate);
        Vungle.playAd(this.placementConfig.placementId, adConfig, this.adListener.playCallback);
    }

    @Override
    public final void destroy() {
        this.activity = null;
        this.started = false;
        this.adapter.loader.unregisterListener(this.adListener);
    }
}
