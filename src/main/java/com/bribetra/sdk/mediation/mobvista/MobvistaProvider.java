/*
 * Registers Mobvista as a mediation network and hands out its adapters. initialize with JSON
 * parses the network config and wraps SDK setup in a deferred task. The initialize without JSON
 * later starts that task, which fetches the SDK, builds its configuration from the app id and key,
 * and initializes it. The interstitial, rewarded and native adapters each receive this provider
 * and read its config; banners are not offered, and consent changes reach the SDK only after the
 * task has set sdk.
 */
package com.bribetra.sdk.mediation.mobvista;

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
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import strings.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public final class MobvistaProvider implements MediationProvider2 {
    /**
     * Non-null from the moment initialize parses the JSON, which is all isInitialized checks, even
     * before the SDK itself is set up.
     */
    MobvistaNetworkConfig config = null;
    private MediationExtras initializer;
    MobVistaSDK sdk;

    public MobvistaProvider() {
        // Referencing the class literal loads the SDK class, so a missing Mobvista library fails
        // when this provider is constructed.
        MobVistaSDK.class.getSimpleName();
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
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
    public final void initialize(Context context, JSONObject jSONObject) throws SdkWrappedException {
        // If parsing throws, config keeps its previous value and no task is created.
        this.config = new MobvistaNetworkConfig(jSONObject);
        this.initializer = new MediationExtras(new Runnable() {
            @Override
            public final void run() {
                // Reads config when the task runs, and uses the context passed to this initialize
                // call.
                MobvistaProvider.this.sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, String> mVConfigurationMap = MobvistaProvider.this.sdk.getMVConfigurationMap(MobvistaProvider.this.config.appId, MobvistaProvider.this.config.appKey);
                MobvistaProvider.this.sdk.init(mVConfigurationMap, context);
            }
        });
    }

    @Override
    public final MediationExtras getExtras() {
        return this.initializer;
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        // The activity is assigned directly, so the adapter's init manifest check has it without a
        // separate setActivity call.
        MobvistaInterstitialAdapter mobvistaInterstitialAdapter = new MobvistaInterstitialAdapter(this);
        mobvistaInterstitialAdapter.activity = activity;
        return mobvistaInterstitialAdapter;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat2, boolean z) {
        // Banners are unsupported; callers get null.
        return null;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        MobvistaRewardVideoAdapter mobvistaRewardVideoAdapter = new MobvistaRewardVideoAdapter(this);
        mobvistaRewardVideoAdapter.activity = activity;
        return mobvistaRewardVideoAdapter;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return new MobvistaNativeAdRenderer(this, context);
    }

    @Override
    public final String getVersion(Context context) {
        return StringDecoder.decode("");
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        // Until the deferred setup has run there is no SDK to inform, so the consent change is
        // dropped rather than queued.
        if (this.sdk == null) {
            return;
        }
        // ACCEPTED maps to 1 and DECLINED to 0 under one decoded key; any other mode leaves the
        // SDK setting untouched.
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            this.sdk.setUserPrivateInfoType(context, StringDecoder.decode(""), 1);
        } else if (adDisplayMode == AdDisplayMode.DECLINED) {
            this.sdk.setUserPrivateInfoType(context, StringDecoder.decode(""), 0);
        }
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
    }

    @Override
    public final void initialize(Context context) {
        // Does nothing unless the JSON initialize has already run and created the task.
        if (this.initializer != null) {
            this.initializer.start();
        }
    }

    @Override
    public final boolean shouldReport() {
        return true;
    }

    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }
}
