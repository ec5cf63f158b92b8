package com.bribetra.sdk.mediation.facebook;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.SdkUtils;
import com.facebook.ads.NativeAdBase;

import org.json.JSONObject;

// The Facebook network of the mediation: native and native banner ads through the tree's com.facebook.ads.
public final class FacebookProvider implements MediationProvider2 {
    static final String NAME = "facebook";

    NativeAdConfig config = null;

    public FacebookProvider() {
        // Referencing the class makes construction fail with NoClassDefFoundError when
        // com.facebook.ads is absent, rather than later during a load.
        NativeAdBase.class.getSimpleName();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getVersion(Context context) {
        return SdkUtils.getVersion(context);
    }

    @Override
    public boolean isInitialized() {
        // Only the two-argument initialize sets config. The one-argument one leaves the provider
        // uninitialised.
        return this.config != null;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void initialize(Context context, JSONObject config) throws SdkWrappedException {
        // If NativeAdConfig throws, the assignment does not happen and the earlier config, or
        // null, stays.
        this.config = new NativeAdConfig(config);
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public MediationExtras getExtras() {
        // There are no extras; callers get null.
        return null;
    }

    @Override
    public void setTargetingInfo(TargetingInfo info) {
    }

    @Override
    public void setDisplayMode(Context context, AdDisplayMode mode) {
    }

    @Override
    public boolean shouldReport() {
        return true;
    }

    @Override
    public boolean supportsConcurrentLoads() {
        return true;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean useCache) {
        // This network serves only native ads, so every other format gets null.
        return null;
    }

    @Override
    public AdapterContract createInterstitialAd(Activity activity) {
        return null;
    }

    @Override
    public InterstitialAdapter createRewardedAdapter(Activity activity) {
        return null;
    }

    @Override
    public MediationAdRenderer create(Context context) {
        // Each call gives a new renderer that shares this provider and its config.
        return new MediationParams(this, context);
    }
}
