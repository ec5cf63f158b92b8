/*
 * Connects the AppLovin SDK to the mediation layer as a MediationProvider2 and builds its banner,
 * interstitial, rewarded and native ad objects. Setup takes two calls: initialize(context, data)
 * parses the network config and wraps SDK creation in a MediationExtras runnable, and
 * initialize(context) later starts that runnable. The resulting AppLovinSdk is kept in the
 * package-private sdk field, which the banner, interstitial and native ad objects read when they
 * load. isInitialized reports true only once that runnable has set it. Consent changes go straight
 * to AppLovin's privacy settings.
 */
package com.bribetra.sdk.mediation.applovin;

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
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import strings.StringDecoder;

import org.json.JSONObject;

/**
 * Adapter for AppLovin
 */
public final class AppLovinAdapter implements MediationProvider2 {

    /**
     * Null until the initializer runnable has run; the ad objects dereference it in load, so it
     * must be set before any load.
     */
    AppLovinSdk sdk = null;
    AppLovinConfig config;
    private MediationExtras initializer;

    public AppLovinAdapter() {
        // Referencing AppLovinSdk.class makes constructing the adapter raise a class loading error
        // if the AppLovin library is not on the classpath.
        AppLovinSdk.class.getSimpleName();
    }

    @Override
    public String getVersion(Context context) {
        return StringDecoder.decode("");
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return this.config;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void initialize(Context context, JSONObject data) throws SdkWrappedException {
        // Parsing comes first and throws SdkWrappedException on a bad config; then no initializer
        // is created and initialize(context) does nothing.
        this.config = new AppLovinConfig(data);
        this.initializer = new MediationExtras(new Runnable() {
            @Override
            public void run() {
                String sdkKey = AppLovinAdapter.this.config.sdkKey;
                AppLovinSdkSettings settings = new AppLovinSdkSettings();
                // Auto-preload values are set on the settings object before it is handed to
                // getInstance.
                settings.setAutoPreloadTypes(StringDecoder.decode(""));
                settings.setAutoPreloadSizes(StringDecoder.decode(""));
                // Uses the key parsed above and the context captured from initialize(context,
                // data), not the context passed later to initialize(context).
                AppLovinAdapter.this.sdk = AppLovinSdk.getInstance(sdkKey, settings, context);
            }
        });
    }

    @Override
    public void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        // Only ACCEPTED and DECLINED change AppLovin consent; any other mode leaves the stored
        // consent as it was.
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            AppLovinPrivacySettings.setHasUserConsent(true, context);
        } else if (adDisplayMode == AdDisplayMode.DECLINED) {
            AppLovinPrivacySettings.setHasUserConsent(false, context);
        }
    }

    @Override
    public void initialize(Context context) {
        // Null if initialize(context, data) was never called or threw, in which case this does
        // nothing.
        if (this.initializer != null) {
            this.initializer.start();
        }
    }

    @Override
    public boolean isInitialized() {
        return this.sdk != null;
    }

    @Override
    public MediationExtras getExtras() {
        return this.initializer;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdFormat2 adSize, boolean adaptive) {
        return new BannerAd(this, context, adSize, adaptive);
    }

    @Override
    public boolean shouldReport() {
        return true;
    }

    @Override
    public AdapterContract createInterstitialAd(Activity activity) {
        InterstitialAd2 ad = new InterstitialAd2(this);
        // The activity is set on the field directly; show later uses it to host the dialog.
        ad.activity = activity;
        return ad;
    }

    @Override
    public boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public InterstitialAdapter createRewardedAdapter(Activity activity) {
        AppLovinInterstitialAd ad = new AppLovinInterstitialAd(this);
        ad.activity = activity;
        return ad;
    }

    @Override
    public void setTargetingInfo(TargetingInfo targetingInfo) {
    }

    @Override
    public MediationAdRenderer create(Context context) {
        NativeAdProvider provider = new NativeAdProvider(this, context);
        return provider;
    }
}
