/*
 * Adapts a Unity Ads placement to AdapterContract. setExtras parses settings and gives the
 * placement id to a MediationAdWrapper. load registers that wrapper with the provider's shared
 * Unity listener, initializes the SDK, and then either reports the ad as cached or asks the
 * listener to check the placement's state. show falls back to a DISPLAY_FAILED error when the
 * activity is invalid, and destroy unregisters the wrapper and marks the adapter finished.
 */
package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.MediationAdWrapper;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.MessageException;
import com.bribetra.sdk.util.ContextHolder;
import com.unity3d.ads.UnityAds;

import strings.StringDecoder;

import org.json.JSONObject;

public final class UnityAdsAdapter implements AdapterContract, UnityAdsCallbacks {

    private UnityProvider provider = null;

    Activity activity = null;

    private UnitySettings settings = null;

    /**
     * Set by load and never cleared, so isReady stays false until load has run.
     */
    private boolean initialized = false;

    /**
     * Set by destroy and reported through isFinished.
     */
    private boolean destroyed = false;

    /**
     * Relays SDK events for this placement and holds the load and interstitial callbacks.
     */
    private MediationAdWrapper loader = new MediationAdWrapper(this);

    public UnityAdsAdapter(UnityProvider provider) {
        this.provider = provider;
    }

    @Override
    public void init() {
        new AnalyticsReporter(this, this.activity).sendReport();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
        if (jsonObject == null) {
            // The exception carries the provider's name instead of a message.
            throw new CauseWrappingException(this.provider.getName());
        }

        this.settings = new UnitySettings(jsonObject);
        // The wrapper needs the placement id to tell this placement's events apart from others.
        this.loader.placement = this.settings.placementId;
    }

    @Override
    public boolean isSupported(int bitMask) {
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public void load() {
        this.initialized = true;
        // Registered before initialize so that callbacks fired during initialization reach the
        // wrapper.
        this.provider.unityListener.addListener(this.loader);

        UnityConfig config = this.provider.config;
        UnityAds.initialize(this.activity, config.gameId, this.provider.unityListener);
        // If the placement is already ready, it is reported cached at once; otherwise the shared
        // listener is asked to check its state.
        if (UnityAds.isReady(this.settings.placementId)) {
            this.loader.onCached();
        } else {
            this.provider.unityListener.checkPlacementState(this.settings.placementId);
        }
    }

    @Override
    public boolean isReady() {
        return this.initialized && UnityAds.isReady(this.settings.placementId);
    }

    @Override
    public void destroy() {
        this.destroyed = true;
        // Removing the wrapper stops further events; initialized stays true.
        this.provider.unityListener.removeListener(this.loader);
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public void show() {
        if (ContextHolder.isInvalid(this.activity)) {
            // Reports the failure through the wrapper instead of calling UnityAds.show with an
            // unusable activity.
            this.loader.onFailedToShow(new AdError2(this, AdError2.ErrorType.DISPLAY_FAILED, new MessageException(StringDecoder.decode(""))));
        } else {
            UnityAds.show(this.activity, this.settings.placementId);
        }
    }

    @Override
    public boolean isFinished() {
        return this.destroyed;
    }

    @Override
    public void setLoadListener(AdListener2 adListener) {
        this.loader.adListener = adListener;
    }

    @Override
    public void setDataListener(AdRequest2 request) {
    }

    @Override
    public void setListener(InterstitialListener2 callback) {
        this.loader.setInterstitialCallback(callback);
    }

}
