package com.bribetra.sdk.mediation.tapjoy;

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
import com.bribetra.sdk.mediation.fullscreen.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.tapjoy.Tapjoy;

import strings.StringDecoder;

import org.json.JSONObject;

public final class TapjoyProvider implements MediationProvider2 {

    //region Provider
    @Override
    public final boolean supportsNative() {
        return false;
    }

    @Override
    public final boolean supportsInterstitial() {
        return true;
    }

    @Override
    public final MediationExtras getExtras() {
        return null;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdFormat2 format,
                                                   boolean preCache) {
        return null;
    }

    @Override
    public final MediationAdRenderer createNativeAdRenderer(Context context) {
        return null;
    }

    @Override
    public final InterstitialAdapter createInterstitialAdapter(Activity activity) {
        TapjoyInterstitialAdapter result = new TapjoyInterstitialAdapter(this);
        result.activity = activity;
        return result;
    }

    @Override
    public final AdapterContract createAdapter(Activity activity) {
        TapjoyPlacementAdapter result = new TapjoyPlacementAdapter(this);
        result.activity = activity;
        return result;
    }

    @Override
    public final String getNetworkName() {
        return StringDecoder.decode("");
    }

    @Override
    public final String getSdkVersion(Context context) {
        return Tapjoy.getVersion();
    }

    @Override
    public final void setActivity(Context context) {
        if (context instanceof Activity) {
            Tapjoy.setActivity((Activity) context);
        }
    }

    @Override
    public final void applyGdprConsent(Context context, AdDisplayMode adDisplayMode) {
        if (adDisplayMode == AdDisplayMode.NOT_APPLICABLE) {
            Tapjoy.subjectToGDPR(false);
        } else if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            Tapjoy.subjectToGDPR(true);
            Tapjoy.setUserConsent(StringDecoder.decode(""));
        } else if ((adDisplayMode == AdDisplayMode.DECLINED) || (adDisplayMode == AdDisplayMode.UNKNOWN)) {
            Tapjoy.subjectToGDPR(true);
            Tapjoy.setUserConsent(StringDecoder.decode(""));
        }
    }
    //endregion

    //region Provider2
    @Override
    public final void init(Context context, JSONObject config) throws SdkWrappedException {
        this.settings = new TapjoySettings(config);
        this.setActivity(context);
    }

    @Override
    public final boolean isInitialized() {
        return this.settings != null;
    }

    @Override
    public final void setTargeting(TargetingInfo targetingInfo) {
        // rien à faire
    }

    @Override
    public final NetworkConfig getConfig() {
        return this.settings;
    }
    //endregion

    //region Constructeur
    public TapjoyProvider() {
        super();
        Tapjoy.class.getSimpleName(); //Si tapjoy n'est pas présent, on ne doit pas pouvoir instancier cette classe
    }
    //endregion

    //region Champs
    TapjoySettings settings = null;
    TapjoyConnector connector = new TapjoyConnector();
    //endregion
}
