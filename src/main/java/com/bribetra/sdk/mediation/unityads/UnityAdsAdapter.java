package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig2;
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

    private boolean initialized = false;

    private boolean destroyed = false;

    private MediationAdWrapper loader = new MediationAdWrapper(this);

    public UnityAdsAdapter(UnityProvider provider) {
        this.provider = provider;
    }

    @Override
    public void checkIntegration() {
        new AnalyticsReporter(this, this.activity).sendReport();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void parseConfiguration(JSONObject jsonObject) throws FormattedException {
        if (jsonObject == null) {
            throw new CauseWrappingException(this.provider.getName());
        }

        this.settings = new UnitySettings(jsonObject);
        this.loader.placement = this.settings.placementName;
    }

    @Override
    public boolean supports(int bitMask) {
        return false;
    }

    @Override
    public AdConfig2 getConfiguration() {
        return this.settings;
    }

    @Override
    public void loadAd() {
        this.initialized = true;
        this.provider.unityListener.register(this.loader);

        UnityConfig config = (UnityConfig) this.provider.config;
        UnityAds.initialize(this.activity, config.appKey, this.provider.unityListener);
        if (UnityAds.isReady(this.settings.placementName)) {
            this.loader.notifyLoaded();
        } else {
            this.provider.unityListener.request(this.settings.placementName);
        }
    }

    @Override
    public boolean isAdReady() {
        return this.initialized && UnityAds.isReady(this.settings.placementName);
    }

    @Override
    public void destroy() {
        this.destroyed = true;
        this.provider.unityListener.unregister(this.loader);
    }

    @Override
    public MediationProvider2 getMediationProvider() {
        return this.provider;
    }

    @Override
    public void showAd() throws MessageException {
        if (ContextHolder.isInvalid(this.activity)) {
            throw new MessageException(StringDecoder.decode(""));
        } else {
            UnityAds.show(this.activity, this.settings.placementName);
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public void setLoadListener(AdListener2 adListener) {
        this.loader.adListener = adListener;
    }

    @Override
    public void setAdRequest(AdRequest2 request) {
    }

    @Override
    public void setDisplayListener(InterstitialListener2 callback) {
        this.loader.setInterstitialCallback(callback);
    }

}
