/*
 * Provides the AdBuddiz network to mediation. initialize(context, config) parses the JSON into an
 * AdBuddizConfig, which also makes isInitialized true, and then passes the publisher key to the
 * SDK. It creates interstitial and rewarded adapters bound to itself and the given activity.
 * Banner and native renderers come back null, and display mode and targeting are ignored.
 */
package com.bribetra.sdk.mediation.adbuddiz;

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
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import strings.StringDecoder;

import org.json.JSONObject;

/**
 * Clase que implementa el adaptador AdBuddiz
 */
public final class AdBuddizNetwork implements MediationProvider2 {

    private AdBuddizConfig config = null;

    public AdBuddizNetwork() {
        // fails early when the AdBuddiz SDK is not on the classpath
        AdBuddiz.class.getSimpleName();
    }

    @Override
    public final boolean isInitialized() {
        // True only once initialize(context, config) has parsed a config.
        return (this.config != null);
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
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        // The activity field is assigned directly, with the same effect as calling setActivity.
        AdBuddizInterstitial adapterContract = new AdBuddizInterstitial(this);
        adapterContract.activity = activity;
        return adapterContract;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat, boolean preCacheRequest) {
        return null;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        // Like the interstitial, the rewarded adapter gets the activity before it is returned.
        AdBuddizRewardedVideo interstitialAdapter = new AdBuddizRewardedVideo(this);
        interstitialAdapter.activity = activity;
        return interstitialAdapter;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return null;
    }

    @Override
    public final void initialize(Context context) {
        // Reads config, so calling this before initialize(context, config) throws
        // NullPointerException.
        AdBuddiz.setPublisherKey(this.config.publisherKey);
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {

    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {

    }

    @Override
    public final String getVersion(Context context) {
        return AdBuddiz.getVersion();
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public final void initialize(Context context, JSONObject config) throws SdkWrappedException {
        // Config is assigned before the SDK call; if parsing throws, the previous config stays
        // (null on the first call) and the SDK is not touched.
        this.config = new AdBuddizConfig(config);

        this.initialize(context);
    }
}
