/*
 * Adapts Vungle fullscreen placements to the mediation AdapterContract through one
 * VungleFullscreenAd wrapper created in the constructor. The wrapper gets this adapter's
 * listeners, its placement id and the Vungle callbacks. setExtras must run before load, show or
 * isReady, because those read settings.placementId and settings is null until then. setActivity
 * should come before init, since VungleSetup uses that activity as its context. load registers the
 * wrapper with the shared loader, destroy unregisters it, and show plays the ad with the wrapper's
 * playCallback.
 */
package com.bribetra.sdk.mediation.vungle;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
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
        // The adapter passes itself as the wrapper's MediationContext, so the wrapper reports
        // through this adapter.
        this.playCallbacks = new VungleFullscreenAd(this);
        this.adapterContext = vungleAdapter;
    }

    @Override
    public final void init() {
        new VungleSetup(this, this.activity).configure();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        this.playCallbacks.adListener = adListener;
    }

    @Override
    public final void setListener(InterstitialListener2 interstitialListener) {
        this.playCallbacks.setInterstitialCallback(interstitialListener);
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public final void setExtras(JSONObject json) throws FormattedException {
        if (json == null) {
            // Null extras are rejected before any settings exist, so the wrapper's placement stays
            // unset and its callbacks match nothing.
            throw new CauseWrappingException(StringDecoder.decode(""));
        }
        this.settings = new VunglePlacementConfig(json);
        // Copying the id into the wrapper is what lets its callbacks pass their placement filter.
        this.playCallbacks.placement = this.settings.placementId;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.adapterContext;
    }

    @Override
    public final boolean isSupported(int adType) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public final void destroy() {
        this.activity = null;
        // Clearing the flag makes isReady false after destroy, even if Vungle still holds a
        // playable ad for the placement.
        this.playRequested = false;
        this.adapterContext.loader.unregisterListener(this.playCallbacks);
    }

    @Override
    public final void load() {
        // The flag is set before the check below so isReady can turn true as soon as Vungle has
        // the ad.
        this.playRequested = true;
        this.adapterContext.loader.registerListener(this.playCallbacks);
        // If Vungle already has the placement ready, onCached fires at once and no new load is
        // started through the loader.
        if (Vungle.canPlayAd(this.settings.placementId)) {
            this.playCallbacks.onCached();
        } else {
            this.adapterContext.loader.loadPlacement(this.settings.placementId);
        }
    }

    @Override
    public final void show() {
        VungleConfig vungleConfig = this.adapterContext.config;
        // A fresh AdConfig is built on every show from the adapter-wide VungleConfig, so config
        // changes apply to the next play.
        AdConfig adConfig = new AdConfig();
        adConfig.setAutoRotate(vungleConfig.autoRotate);
        adConfig.setMuted(vungleConfig.autoCache);
        adConfig.setBackButtonImmediatelyEnabled(vungleConfig.incentivized);
        Vungle.playAd(this.settings.placementId, adConfig, this.playCallbacks.playCallback);
    }

    @Override
    public final boolean isReady() {
        // True only between load and destroy, and only while Vungle reports the placement as
        // playable.
        return this.playRequested && Vungle.canPlayAd(this.settings.placementId);
    }
}
