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
import com.bribetra.sdk.mediation.video.InterstitialAdapter;
import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.Gender;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class AvocarrotAdapter implements MediationProvider2 {
    private AvocarrotSdkConfig sdkConfig = null;

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat, boolean enabled) {
        return new AvocarrotBannerAdapter(this, context, adFormat, enabled);
    }

    @Override
    public final AdapterContract createInterstitialAdapter(Activity activity) {
        AvocarrotInterstitialAdapter avocarrotInterstitialAdapter = new AvocarrotInterstitialAdapter(this);
        avocarrotInterstitialAdapter.activity = activity;
        return avocarrotInterstitialAdapter;
    }

    @Override
    public final void initialize(Context context) {
    }

    @Override
    public final void updateConsent(Context context, AdDisplayMode adDisplayMode) {
        if (adDisplayMode == AdDisplayMode.GRANTED) {
            Avocarrot.hasConsent(true);
        }
        if (adDisplayMode == AdDisplayMode.DENIED || adDisplayMode == AdDisplayMode.NOT_SET) {
            Avocarrot.hasConsent(false);
        }
    }

    @Override
    public final void setConfig(Context context, JSONObject json) throws SdkWrappedException {
        this.sdkConfig = new AvocarrotSdkConfig(json);
    }

    @Override
    public final void setTargeting(TargetingInfo targetingInfo) {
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
    public final boolean isConfigured() {
        return this.sdkConfig != null;
    }

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final InterstitialAdapter createVideoAdapter(Activity activity) {
        AvocarrotVideoProvider avocarrotVideoProvider = new AvocarrotVideoProvider(this);
        avocarrotVideoProvider.activity = activity;
        return avocarrotVideoProvider;
    }

    @Override
    public final String getSdkVersion(Context context) {
        return Avocarrot.sdkVersion();
    }

    @Override
    public final NetworkConfig getConfig() {
        return this.sdkConfig;
    }

    @Override
    public final MediationAdRenderer createNativeAdapter(Context context) {
        return new AvocarrotNativeProvider(this, context);
    }

    @Override
    public final boolean isActivityRequired() {
        return false;
    }

    @Override
    public final boolean isConsentSupported() {
        return true;
    }

    @Override
    public final String getNetworkName() {
        return StringDecoder.decode("");
    }

    public AvocarrotAdapter() {
        // Fails early when the Avocarrot SDK is missing from the classpath.
        Avocarrot.class.getSimpleName();
    }
}
