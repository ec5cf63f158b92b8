/*
 * Acts as the IronSource entry in the mediation layer. It holds the parsed AdapterConfig, builds
 * one IronSourceInitializer shared by the adapters it creates, and hands out interstitial and
 * rewarded adapters bound to itself. initialize(Context, JSONObject) has to run before any adapter
 * loads, because adapters call initializer.init and that field is null until then. Banner, native
 * renderer and extras requests return null.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.ironsource.mediationsdk.IronSource;

import strings.StringDecoder;

import org.json.JSONObject;

public final class IronSourceProvider implements MediationProvider2 {

    IronSourceInitializer initializer = null;
    private AdapterConfig config = null;
    /**
     * One helper per provider, passed to the initializer as the rewarded-video listener.
     */
    AdapterHelper helper = new AdapterHelper();

    public IronSourceProvider() {
        // The class literal makes the IronSource class load here, so a missing IronSource library
        // fails when the provider is constructed; the returned name is discarded.
        IronSource.class.getSimpleName();
    }

    @Override
    public final String getVersion(Context context) {
        return StringDecoder.decode("");
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        InterstitialAdapter adapter = new InterstitialAdapter(this);
        // The activity is written to the package-private field directly, so the adapter's init can
        // run its manifest checks without a prior setActivity call.
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public final void initialize(Context context) {
        // Nothing to do.
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode privacyMode) {
        // Only ACCEPTED and DECLINED change consent; any other mode leaves IronSource's consent as
        // it was.
        if (privacyMode == AdDisplayMode.ACCEPTED) {
            IronSource.setConsent(true);
        } else if (privacyMode == AdDisplayMode.DECLINED) {
            IronSource.setConsent(false);
        }
    }

    @Override
    public final boolean shouldReport() {
        return true;
    }

    @Override
    public final void initialize(Context context, JSONObject settings) throws SdkWrappedException {
        // Storing the config is what makes isInitialized true. A new initializer starts with
        // initialized false, and adapters read provider.initializer at load time, so calling this
        // again means the next load runs IronSource setup again.
        this.config = new AdapterConfig(settings);
        this.initializer = new IronSourceInitializer(this.config, this.helper);
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
    }

    @Override
    public final boolean isInitialized() {
        return this.config != null;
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
    public final com.bribetra.sdk.mediation.rewarded.InterstitialAdapter createRewardedAdapter(Activity activity) {
        RewardedAdapter adapter = new RewardedAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return null;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat2, boolean codeless) {
        return null;
    }

}
