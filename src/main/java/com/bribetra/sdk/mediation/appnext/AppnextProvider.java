/*
 * Entry point for the Appnext network in the mediation layer. It holds the network configuration
 * and creates banner, interstitial, rewarded and native adapters bound to itself. The initialize
 * method that takes a JSON configuration builds the AppnextNetworkConfig that isInitialized tests
 * and that the banner adapter reads at load time. The context-only initialize does nothing.
 * Consent state is pushed to Appnext through a global parameter, and only ACCEPTED or DECLINED
 * change it.
 */
package com.bribetra.sdk.mediation.appnext;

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
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;

import decoder.StringDecoder;

import org.json.JSONObject;

/**
 * Représente le provider Appnext
 */
public final class AppnextProvider implements MediationProvider2 {

    /**
     * Null until the configuration-taking initialize runs. Adapters in this package read it
     * directly through this field.
     */
    AppnextNetworkConfig config = null;
    private String placementId = null;

    /**
     * Constructeur
     */

    public AppnextProvider() {
        // Échoue si le SDK Appnext est absent
        Interstitial.class.getSimpleName();
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 bannerSize, boolean isFullscreen) {
        // Each call creates a new banner adapter, and nothing is cached here.
        return new AppnextBannerAd(this, context, bannerSize, isFullscreen);
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        AppnextAdapterContract appnextAdapterContract = new AppnextAdapterContract(this);
        // The activity is assigned to the adapter's package-private field after construction, not
        // passed through the constructor.
        appnextAdapterContract.activity = activity;
        return appnextAdapterContract;
    }

    @Override
    public final void initialize(Context context) {
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode currentDisplayMode) {
        // Any display mode other than ACCEPTED or DECLINED leaves the Appnext parameter unchanged.
        if (currentDisplayMode == AdDisplayMode.ACCEPTED) {
            Appnext.setParam(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (currentDisplayMode == AdDisplayMode.DECLINED) {
            Appnext.setParam(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }

    @Override
    public final void initialize(Context context, JSONObject configuration) throws SdkWrappedException {
        // Each call replaces the whole configuration. The banner adapter reads provider.config at
        // each load, so it picks up the newest one.
        this.config = new AppnextNetworkConfig(configuration);
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
    }

    @Override
    public final boolean isInitialized() {
        // True as soon as a configuration has been parsed, whether or not any adapter has loaded.
        return (this.config != null);
    }

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        AppnextInterstitialAd appnextInterstitialAd = new AppnextInterstitialAd(this);
        appnextInterstitialAd.activity = activity;
        return appnextInterstitialAd;
    }

    @Override
    public final String getVersion(Context context) {
        return StringDecoder.decode("");
    }

    @Override
    public final NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        AppnextNativeProvider ad = new AppnextNativeProvider(this, context);
        return ad;
    }

    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public final boolean shouldReport() {
        return true;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

}
