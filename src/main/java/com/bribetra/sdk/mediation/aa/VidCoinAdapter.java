/*
 * Mediation provider for VidCoin that holds network settings and produces the rewarded ad wrapper.
 * initialize with JSON parses VidCoinSettings, which marks the provider initialized and supplies
 * the app id that VidCoinAd.load reads. Targeting info is pushed straight to the VidCoin
 * singleton. Only rewarded ads are produced, and the banner, native and interstitial factories
 * return null.
 */
package com.bribetra.sdk.mediation.aa;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.vidcoin.sdkandroid.VidCoin;
import com.vidcoin.sdkandroid.core.VidCoinBase;
import com.vidcoin.sdkandroid.core.VidCoinBase.VCUserGender;
import com.vidcoin.sdkandroid.core.VidCoinBase.VCUserInfos;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class VidCoinAdapter implements MediationProvider2 {

    /**
     * Null until initialize(Context, JSONObject) succeeds; isInitialized and getNetworkConfig both
     * reflect that state.
     */
    VidCoinSettings settings = null;

    public VidCoinAdapter() {
        // Resolving the class literal loads VidCoin, so constructing the adapter fails with
        // NoClassDefFoundError when the library is not on the classpath.
        VidCoin.class.getSimpleName();
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
    }

    @Override
    public boolean isInitialized() {
        return this.settings != null;
    }

    @Override
    public void initialize(Context context, JSONObject jsonObject) throws SdkWrappedException {
        // If the app id is missing, VidCoinSettings throws SdkWrappedException before assignment,
        // so settings keeps its previous value.
        this.settings = new VidCoinSettings(jsonObject);
    }

    @Override
    public void setTargetingInfo(TargetingInfo targetingInfo) {
        // Only the fields present in targetingInfo are added, so an empty map is sent when neither
        // age nor gender is set.
        Map<VidCoinBase.VCUserInfos, String> userInfos = new HashMap<>();

        if (targetingInfo.age != null) {
            userInfos.put(VCUserInfos.VC_USER_BIRTH_YEAR, Integer.toString(targetingInfo.getBirthYear()));
        }

        if (targetingInfo.gender != null) {
            String vidcoinGender = null;

            switch (targetingInfo.gender) {
                case MALE:
                    vidcoinGender = VCUserGender.VC_USER_GENDER_MALE.toString();
                    break;
                case FEMALE:
                    vidcoinGender = VCUserGender.VC_USER_GENDER_FEMALE.toString();
                    break;
            }

            userInfos.put(VCUserInfos.VC_USER_GENDER, vidcoinGender);
        }

        VidCoin.getInstance().setUserInfos(userInfos);
    }

    @Override
    public boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public boolean shouldReport() {
        return false;
    }

    @Override
    public BannerAdapter createBannerAdapter(final Context context, final AdFormat2 adFormat, final boolean testMode) {
        return null;
    }

    @Override
    public MediationAdRenderer create(final Context context) {
        return null;
    }

    @Override
    public InterstitialAdapter createRewardedAdapter(final Activity activity) {
        VidCoinAd ad = new VidCoinAd(this);
        // Setting the package-private field directly gives the ad an activity before any
        // setActivity call.
        ad.activity = activity;
        return ad;
    }

    @Override
    public AdapterContract createInterstitialAd(final Activity activity) {
        return null;
    }

    @Override
    public MediationExtras getExtras() {
        return null;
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
    public NetworkConfig getNetworkConfig() {
        return this.settings;
    }

}
