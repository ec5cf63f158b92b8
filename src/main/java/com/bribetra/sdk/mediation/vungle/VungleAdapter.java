/*
 * Connects the Vungle SDK to the mediation layer as a provider of fullscreen ads.
 * initialize(Context, JSONObject) parses the network settings into a VungleConfig and builds one
 * VungleLoader, and each adapter made by the two factory methods reads both through the fields
 * config and loader. Banner and native requests get null. Consent changes go to the loader and
 * reach the SDK at once only if it has already started.
 */
package com.bribetra.sdk.mediation.vungle;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.vungle.warren.Vungle;

import strings.StringDecoder;

import org.json.JSONObject;

public final class VungleAdapter implements MediationProvider2 {

    /**
     * Both stay null until initialize(Context, JSONObject) runs, and VungleInterstitial reads them
     * directly, so its load and show need that call first.
     */
    VungleLoader loader = null;
    VungleConfig config = null;

    public VungleAdapter() {
        // The result is discarded: the call only makes the JVM resolve the Vungle class, so a
        // missing SDK fails when the adapter is constructed.
        Vungle.class.getSimpleName();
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
    public final void initialize(Context context) {
    }

    @Override
    public final boolean isInitialized() {
        // If VungleConfig throws during initialize, config keeps its old value, so a failed first
        // parse leaves this false.
        return this.config != null;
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
    public final NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final void initialize(Context context, JSONObject parameters) throws SdkWrappedException {
        this.config = new VungleConfig(parameters);
        this.loader = new VungleLoader(context.getApplicationContext(), this.config);
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode consentStatus) {
        // Before initialize the status is dropped; afterwards the loader keeps it, and if the SDK
        // has not started yet, initVungle applies it when it starts.
        if (this.loader != null) {
            VungleLoader loader = this.loader;
            loader.consentStatus = consentStatus;
            if (loader.initialized) {
                loader.updateConsent();
            }
        }
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        VungleInterstitial adapter = new VungleInterstitial(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        VungleFullscreenAdAdapter adapter = new VungleFullscreenAdAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 size, boolean isLoadedWithBannerSmartSize) {
        return null;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return null;
    }
}
