/*
 * Adapts a Unity Ads placement to the rewarded adapter interface. The provider creates it with an
 * activity, and setExtras reads the placement id into the event wrapper. load registers that
 * wrapper with the provider's single shared listener, then initializes Unity Ads, and Unity
 * callbacks reach this ad only through that wrapper, matched by placement id. setExtras must run
 * before load, isReady or show, since all three read placementConfig. destroy marks the ad
 * finished and unregisters the wrapper, so later events for the placement no longer reach it.
 */
package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.MessageException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdWrapper;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.util.ContextHolder;
import com.unity3d.ads.UnityAds;

import obfuscation.StringDecoder;

import org.json.JSONObject;

public final class UnityAdsFullscreenAd implements InterstitialAdapter, UnityAdsCallbacks {

    /**
     * Owning provider, set once in the constructor; supplies the shared listener and the game id
     * config used by load.
     */
    private UnityProvider network = null;
    Activity activity = null;
    private UnitySettings placementConfig = null;
    /**
     * Set only in load, so isReady stays false before load even when Unity already has the
     * placement ready.
     */
    private boolean initialized = false;
    boolean finished = false;

    /**
     * Wrapper built around this ad; it carries the load listener, event callback and placement id,
     * and is the object registered with and removed from the shared listener.
     */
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
    public final void setDataListener(AdRequest2 mediationOptInStatusHolder) {
        // Do nothing
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        this.adListener.adListener = adListener;
    }

    @Override
    public final void setEventListener(AdapterEvents interstitialEvents) {
        this.adListener.setRewardedCallback(interstitialEvents);
    }

    @Override
    public final void setExtras(JSONObject jsonObject) throws FormattedException {
        // A null extras object is rejected with an exception carrying the network name, leaving
        // placementConfig unset.
        if (jsonObject == null) {
            throw new CauseWrappingException(this.network.getName());
        }
        this.placementConfig = new UnitySettings(jsonObject);

        // Copying the placement id into the wrapper is what lets the shared listener's placement
        // lookup route Unity callbacks to this ad.
        this.adListener.placement = this.placementConfig.placementId;
    }

    @Override
    public final boolean isSupported(int adType) {
        return false;
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.placementConfig;
    }

    @Override
    public final void load() {
        this.initialized = true;

        // Listen for future events
        this.network.unityListener.addListener(this.adListener);

        // Initialize the SDK
        UnityConfig unityConfig = this.network.config;
        // Unity gets the provider's shared listener, not this ad, so events arrive here only
        // through the wrapper registered just above.
        UnityAds.initialize(this.activity, unityConfig.gameId, this.network.unityListener);

        // If Unity already reports the placement ready, cached is signalled at once; otherwise the
        // listener checks the current state, failing on NO_FILL or DISABLED and otherwise waiting
        // for a ready callback.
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
    public final void destroy() {
        this.finished = true;
        // After removal the listener's lookup no longer finds this wrapper, so late Unity events
        // for this placement are dropped.
        this.network.unityListener.removeListener(this.adListener);
    }

    @Override
    public final void show() {
        // An unusable activity is reported as DISPLAY_FAILED through the wrapper and Unity's show
        // is never called.
        if (ContextHolder.isInvalid(this.activity)) {
            this.adListener.onFailedToShow(new AdError2(this, AdError2.ErrorType.DISPLAY_FAILED, new MessageException(StringDecoder.decode(""))));
            return;
        }
        UnityAds.show(this.activity, this.placementConfig.placementId);
    }

    @Override
    public final void init() {
        AnalyticsReporter analyticsReporter = new AnalyticsReporter(this, this.activity);
        analyticsReporter.sendReport();
    }

}
