package com.bribetra.sdk.mediation.startapp;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.fullscreen.InterstitialAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import strings.StringDecoder;

import org.json.JSONObject;

/**
 * Adaptateur de Mediation pour StartApp
 */
public final class StartAppMediation implements MediationProvider2 {

    SdkConfig config = null;
    private MediationExtras initTask;

    public StartAppMediation() {
        StartAppSDK.class.getSimpleName();
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public final String getVersion(Context context) {
        return StringDecoder.decode("");
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isExperimental() {
        return false;
    }

    @Override
    public final boolean isConfigured() {
        return this.config != null;
    }

    @Override
    public final void init(final Context context, JSONObject config) throws SdkWrappedException {
        this.config = new SdkConfig(config);

        this.initTask = new MediationExtras(new Runnable() {
            @Override
            public void run() {
                StartAppSDK.init(context, StartAppMediation.this.config.appId, false);
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
            }
        });


    }

    @Override
    public final NetworkConfig getConfig() {
        return this.config;
    }

    @Override
    public final MediationExtras getExtras() {
        return this.initTask;
    }

    @Override
    public final void setConsent(Context context, AdDisplayMode adDisplayMode) {
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            StartAppSDK.setUserConsent(context, StringDecoder.decode(""),
                    System.currentTimeMillis(), true);
        } else if (adDisplayMode == AdDisplayMode.DECLINED) {
            StartAppSDK.setUserConsent(context, StringDecoder.decode(""),
                    System.currentTimeMillis(), false);
        }
    }

    @Override
    public final void setTargeting(TargetingInfo targetingInfo) {
        //do nothing
    }

    @Override
    public final void start(Context context) {
        if (this.initTask != null) {
            this.initTask.start();
        }
    }

    @Override
    public final BannerAdapter createBanner(Context context, AdFormat2 adSize, boolean show) {
        return new BannerAd2(this, context, adSize, show);
    }

    @Override
    public final AdapterContract createInterstitial(Activity activity) {
        InterstitialAd2 interstitialAd = new InterstitialAd2(this);
        interstitialAd.activity = activity;
        return interstitialAd;
    }

    @Override
    public final InterstitialAdapter createInterstitialAdapter(Activity activity) {
        return null;
    }

    @Override
    public final MediationAdRenderer createNativeRenderer(Context context) {
        return new NativeAdAdapter(this, context);
    }
}
