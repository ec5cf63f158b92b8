/*
 * Bridges the mediation layer to the Avocarrot SDK. It holds the network configuration, forwards
 * consent and targeting to the SDK's static setters, and creates the banner, interstitial,
 * rewarded video and native adapters, each given this object as its provider. The adapter counts
 * as initialized only after initialize(Context, JSONObject) has parsed the network JSON into an
 * AvocarrotSdkConfig, while the one-argument initialize does nothing. Loads on this network are
 * reported as non-concurrent.
 */
package com.bribetra.sdk.mediation.avocarrot;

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
import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.Gender;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class AvocarrotAdapter implements MediationProvider2 {
    /**
     * Stays null until the JSON initialize succeeds; if parsing throws, the field keeps its
     * previous value, so isInitialized and getNetworkConfig still reflect the last good config.
     */
    private AvocarrotSdkConfig sdkConfig = null;

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat, boolean enabled) {
        return new AvocarrotBannerAdapter(this, context, adFormat, enabled);
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        AvocarrotInterstitialAdapter avocarrotInterstitialAdapter = new AvocarrotInterstitialAdapter(this);
        avocarrotInterstitialAdapter.activity = activity;
        return avocarrotInterstitialAdapter;
    }

    @Override
    public final void initialize(Context context) {
    }

    /**
     * Maps the display mode onto the SDK's consent flag: ACCEPTED grants consent and DECLINED or
     * PENDING withhold it, so consent is given only on an explicit acceptance; any other mode
     * leaves the flag as it was.
     */
    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            Avocarrot.hasConsent(true);
        }
        if (adDisplayMode == AdDisplayMode.DECLINED || adDisplayMode == AdDisplayMode.PENDING) {
            Avocarrot.hasConsent(false);
        }
    }

    @Override
    public final void initialize(Context context, JSONObject json) throws SdkWrappedException {
        this.sdkConfig = new AvocarrotSdkConfig(json);
    }

    /**
     * Passes only the fields that are set, so a null age or gender leaves the SDK value untouched.
     * The birthday comes from getBirthDateLimit rather than the raw age, and genders other than
     * MALE and FEMALE are not forwarded.
     */
    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
        if (targetingInfo.age != null) {
            Avocarrot.setUserBirthday(targetingInfo.getBirthDateLimit());
        }
        if (targetingInfo.gender != null) {
            switch (targetingInfo.gender) {
                case MALE:
                    Avocarrot.setUserGender(Gender.MALE);
                    break;
                case FEMALE:
                    Avocarrot.setUserGender(Gender.FEMALE);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final boolean isInitialized() {
        return this.sdkConfig != null;
    }

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        AvocarrotVideoProvider avocarrotVideoProvider = new AvocarrotVideoProvider(this);
        avocarrotVideoProvider.activity = activity;
        return avocarrotVideoProvider;
    }

    @Override
    public final String getVersion(Context context) {
        return Avocarrot.sdkVersion();
    }

    @Override
    public final NetworkConfig getNetworkConfig() {
        return this.sdkConfig;
    }

    @Override
    public final MediationAdRenderer create(Context context) {
        return new AvocarrotNativeProvider(this, context);
    }

    /**
     * Reported as false, so callers that honour this flag run loads for this network one at a
     * time.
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
    public final String getName() {
        return StringDecoder.decode("");
    }

    public AvocarrotAdapter() {
        // Fails early when the Avocarrot SDK is missing from the classpath.
        Avocarrot.class.getSimpleName();
    }
}
