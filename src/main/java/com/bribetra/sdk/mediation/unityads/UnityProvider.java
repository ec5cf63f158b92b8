/*
 * Registers Unity Ads as a mediation network that creates only full-screen ads: the banner and
 * native factories return null and concurrent loads are reported as unsupported. initialize with
 * JSON stores the game id config, which isInitialized checks and each ad reads when loading. The
 * provider owns one UnityAdsListener that every ad it creates registers with and passes to Unity.
 * Consent state is forwarded to Unity through its MetaData store.
 */
package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import obfuscation.StringDecoder;

import org.json.JSONObject;

public final class UnityProvider implements MediationProvider2 {

    /**
     * Null until initialize with JSON succeeds; isInitialized is true exactly when this is set.
     */
    UnityConfig config = null;

    /**
     * The one listener shared by all ads from this provider; its wrapper set holds every ad
     * currently loaded.
     */
    UnityAdsListener unityListener = new UnityAdsListener();

    public UnityProvider() {
        // Touches the Unity Ads class so that a missing SDK fails here
        UnityAds.class.getSimpleName();
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public final boolean shouldReport() {
        return false;
    }

    @Override
    public final String getVersion(Context context) {
        return UnityAds.getVersion();
    }

    /**
     * Context-only initialization leaves config null, so the provider still reports itself
     * uninitialized.
     */
    @Override
    public final void initialize(Context context) {
        // Do nothing
    }

    @Override
    public final void initialize(Context context, JSONObject jsonObject) throws SdkWrappedException {
        this.config = new UnityConfig(jsonObject);
    }

    @Override
    public final boolean isInitialized() {
        return this.config != null;
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        // Interstitials use UnityAdsAdapter; the activity is assigned to its field directly rather
        // than through a setter.
        UnityAdsAdapter adParams = new UnityAdsAdapter(this);
        adParams.activity = activity;
        return adParams;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat, boolean isFluid) {
        return null;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return null;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        // Rewarded ads use UnityAdsFullscreenAd with the activity assigned directly; placement
        // settings still have to come from setExtras.
        UnityAdsFullscreenAd instance = new UnityAdsFullscreenAd(this);
        instance.activity = activity;
        return instance;
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
        // do nothing
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        // ACCEPTED writes true and DECLINED writes false, each under a decoded key and committed
        // at once; any other mode writes nothing, leaving Unity's earlier value in place.
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            MetaData metaData = new MetaData(context);
            metaData.set(StringDecoder.decode(""), true);
            metaData.commit();
        } else if (adDisplayMode == AdDisplayMode.DECLINED) {
            MetaData metaData = new MetaData(context);
            metaData.set(StringDecoder.decode(""), false);
            metaData.commit();
        }
    }

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final NetworkConfig getNetworkConfig() {
        return this.config;
    }

}
