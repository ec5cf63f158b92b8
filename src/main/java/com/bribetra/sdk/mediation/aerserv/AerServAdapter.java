/*
 * Connects the AerServ SDK to the mediation layer as a provider. It parses the network settings,
 * defers the SDK start, passes on consent, and builds interstitial, rewarded and banner adapters
 * that each keep a reference back to this object. The two-argument initialize must run first: it
 * stores the config and wraps the SDK start in a MediationExtras, which initialize(Context) and
 * getExtras then use. The rewarded adapter checks the package-private initialized flag before
 * loading, and that flag stays false until the deferred start has run with an Activity context.
 */
package com.bribetra.sdk.mediation.aerserv;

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
import com.aerserv.sdk.AerServSdk;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class AerServAdapter implements MediationProvider2 {

    /**
     * Set by the two-argument initialize. The deferred start reads its appId, and both
     * isInitialized and getNetworkConfig are derived from it.
     */
    AerServAdapterConfig config = null;
    /**
     * Set to true only when the deferred start runs with an Activity context.
     * AerServInterstitialAdapter2.load refuses to load while it is false, unlike isInitialized,
     * which only looks at config.
     */
    boolean initialized = false;
    private MediationExtras initializer;

    public AerServAdapter() {
        // References the AerServ SDK class so that building the adapter fails at once if that
        // library is not on the classpath.
        AerServSdk.class.getSimpleName();
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getVersion(Context context) {
        return StringDecoder.decode("");
    }

    @Override
    public boolean shouldReport() {
        return true;
    }

    @Override
    public boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public AdapterContract createInterstitialAd(Activity activity) {
        AerServInterstitialAdapter v = new AerServInterstitialAdapter(this);
        v.setActivity(activity);
        return v;
    }

    @Override
    public InterstitialAdapter createRewardedAdapter(Activity activity) {
        // The rewarded adapter needs the activity twice: for its tracking report in init and to
        // build the AerServ config in load.
        AerServInterstitialAdapter2 v = new AerServInterstitialAdapter2(this);
        v.setActivity(activity);
        return v;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean isTestMode) {
        // The banner adapter gets its context, format and test flag in the constructor rather than
        // through setters.
        return new AerServBannerAdapter(this, context, format, isTestMode);
    }

    @Override
    public MediationAdRenderer create(Context context) {
        // Returns null because this provider offers no native-ad renderer.
        return null;
    }

    @Override
    public void initialize(final Context context) {
        // Does nothing until the two-argument initialize has created the initializer, so calling
        // this overload first has no effect.
        if (this.initializer != null) {
            this.initializer.start();
        }
    }

    /**
     * Parses the config first. If parsing throws SdkWrappedException, the exception propagates
     * before either field is assigned, so both keep their previous values. The SDK start is only
     * wrapped here, not run; it is triggered later when initialize(Context) calls start() on the
     * wrapper.
     */
    @Override
    public void initialize(final Context context, JSONObject configParameters) throws SdkWrappedException {
        // Build config.
        this.config = new AerServAdapterConfig(configParameters);

        // The SDK can only be started from an Activity.
        this.initializer = new MediationExtras(new Runnable() {
            @Override
            public void run() {
                // With a non-Activity context the runnable does nothing and initialized stays
                // false, so later rewarded loads report an integration error.
                if (context instanceof Activity) {
                    AerServAdapter.this.initialized = true;
                    AerServSdk.init((Activity) context, AerServAdapter.this.config.appId);
                }
            }
        });

    }

    @Override
    public void setTargetingInfo(TargetingInfo targetingInfo) {

    }

    @Override
    public void setDisplayMode(final Context context, AdDisplayMode displayMode) {
        // Only ACCEPTED and DECLINED change the AerServ consent flag; any other mode leaves the
        // value set earlier in place.
        if (displayMode == AdDisplayMode.ACCEPTED) {
            AerServSdk.setGdprConsentFlag(context, true);
        } else if (displayMode == AdDisplayMode.DECLINED) {
            AerServSdk.setGdprConsentFlag(context, false);
        }
    }

    @Override
    public MediationExtras getExtras() {
        return this.initializer;
    }

    @Override
    public boolean isInitialized() {
        // Becomes true as soon as the config parses, even if the SDK start has not run yet.
        return this.config != null;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return this.config;
    }

}
