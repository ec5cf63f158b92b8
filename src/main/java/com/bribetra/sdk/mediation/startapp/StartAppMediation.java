/*
 * Registers StartApp as a mediation provider. initialize(context, config) parses SdkConfig, which
 * alone makes isInitialized() true, and prepares a deferred task. That task starts the StartApp
 * SDK with the app id and turns off its splash and automatic interstitials. initialize(context)
 * later starts the task, so the two-argument call must come first. The class also records user
 * consent and creates the banner, interstitial and native adapters; the rewarded factory returns
 * null.
 */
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
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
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
        // Referencing the class literal makes construction fail with NoClassDefFoundError when the
        // StartApp SDK is not on the classpath.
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
    public final boolean shouldReport() {
        return true;
    }

    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public final boolean isInitialized() {
        // True once the config has parsed, even if the SDK start task has not yet run.
        return this.config != null;
    }

    @Override
    public final void initialize(final Context context, JSONObject config) throws SdkWrappedException {
        // If parsing throws, config and initTask keep their previous values; on a first call both
        // stay null, so nothing is initialized.
        this.config = new SdkConfig(config);

        this.initTask = new MediationExtras(new Runnable() {
            @Override
            public void run() {
                // The app id is read when the task runs, from whatever config is current at that
                // moment.
                StartAppSDK.init(context, StartAppMediation.this.config.appId, false);
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
            }
        });


    }

    @Override
    public final NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public final MediationExtras getExtras() {
        return this.initTask;
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        // Only ACCEPTED and DECLINED call setUserConsent, stamped with the current time; any other
        // mode leaves StartApp's consent state unchanged.
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            StartAppSDK.setUserConsent(context, StringDecoder.decode(""),
                    System.currentTimeMillis(), true);
        } else if (adDisplayMode == AdDisplayMode.DECLINED) {
            StartAppSDK.setUserConsent(context, StringDecoder.decode(""),
                    System.currentTimeMillis(), false);
        }
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
        //do nothing
    }

    @Override
    public final void initialize(Context context) {
        // Does nothing until initialize(context, config) has succeeded, because initTask is null
        // before then.
        if (this.initTask != null) {
            this.initTask.start();
        }
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adSize, boolean show) {
        return new BannerAd2(this, context, adSize, show);
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        InterstitialAd2 interstitialAd = new InterstitialAd2(this);
        // The activity is assigned before the adapter is returned, so its init() and load() can
        // use it without a separate setActivity call.
        interstitialAd.activity = activity;
        return interstitialAd;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        return null;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return new NativeAdAdapter(this, context);
    }
}
