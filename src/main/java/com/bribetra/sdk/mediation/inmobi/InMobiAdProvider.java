/*
 * Mediation provider for the InMobi network: it parses the network configuration, starts the
 * InMobi SDK with its account identifier, and builds banner and interstitial adapters that keep a
 * reference back to it. Call initialize(Context, JSONObject) first, because the one-argument
 * overload reads the stored configuration. isInitialized reports only whether that configuration
 * has been set. Rewarded and native formats, targeting, display mode and extras are not handled.
 */
package com.bribetra.sdk.mediation.inmobi;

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
import com.inmobi.sdk.InMobiSdk;

import decoder.StringDecoder;

import org.json.JSONObject;

/**
 * Classe de gestion du réseau InMobi
 */
public final class InMobiAdProvider implements MediationProvider2 {

    private InMobiConfig config = null;

    /**
     * Referencing the InMobi SDK class makes it load when the provider is constructed, so a
     * missing SDK dependency shows up at construction rather than on first use.
     */
    public InMobiAdProvider() {
        // load class & SDK
        InMobiSdk.class.getSimpleName();
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public final void initialize(Context context) {
        InMobiSdk.init(context, this.config.accountId);
    }

    @Override
    public final void initialize(Context context, JSONObject config) throws SdkWrappedException {
        // The configuration is stored before initializing because initialize(Context) reads the
        // account identifier from it; if parsing throws, the field keeps its previous value.
        this.config = new InMobiConfig(config);
        this.initialize(context);
    }

    @Override
    public final String getVersion(Context context) {
        return InMobiSdk.getVersion();
    }

    @Override
    public final NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public final boolean isInitialized() {
        return this.config != null;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context activity, AdFormat2 adFormat, boolean allowClosing) {
        return new InMobiBannerAdapter(this, activity, adFormat, allowClosing);
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        return null;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return null;
    }

    /**
     * Reports that ad loads from this provider cannot run in parallel.
     */
    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public final boolean shouldReport() {
        return true;
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        // The activity goes straight into the package-visible field, so the adapter's init and
        // load can use it without a separate setActivity call.
        InMobiInterstitialAdapter adapter = new InMobiInterstitialAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {}

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {}

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

}
