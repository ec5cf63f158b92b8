/*
 * Registers Tapjoy as a mediation network that creates only interstitial and rewarded adapters;
 * banner, native and extras requests get null. initialize(context, config) parses the app key into
 * TapjoySettings, which also marks the provider initialized, then passes an activity context to
 * Tapjoy. Interstitial adapters use this provider's single TapjoyConnector and settings, so one
 * Tapjoy connection serves all of their placements. setDisplayMode maps the SDK's display modes to
 * Tapjoy's GDPR and consent calls.
 */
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
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.tapjoy.Tapjoy;

import strings.StringDecoder;

import org.json.JSONObject;

public final class TapjoyProvider implements MediationProvider2 {

    //region Provider
    @Override
    public final boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public final boolean shouldReport() {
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
    public final MediationAdRenderer create(Context context) {
        return null;
    }

    @Override
    public final InterstitialAdapter createRewardedAdapter(Activity activity) {
        TapjoyAdapter result = new TapjoyAdapter(this);
        // The activity is set through the package-visible field, so the adapter can load without a
        // separate setActivity call.
        result.activity = activity;
        return result;
    }

    @Override
    public final AdapterContract createInterstitialAd(Activity activity) {
        TapjoyPlacementAdapter result = new TapjoyPlacementAdapter(this);
        result.activity = activity;
        return result;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public final String getVersion(Context context) {
        return Tapjoy.getVersion();
    }

    @Override
    public final void initialize(Context context) {
        // Tapjoy receives an activity only here; a plain application context is ignored.
        if (context instanceof Activity) {
            Tapjoy.setActivity((Activity) context);
        }
    }

    @Override
    public final void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        // EXPIRING marks the user as not subject to GDPR and sets no consent; ACCEPTED, DECLINED
        // and PENDING mark the user subject and each set a consent value; any other mode, or null,
        // changes nothing.
        if (adDisplayMode == AdDisplayMode.EXPIRING) {
            Tapjoy.subjectToGDPR(false);
        } else if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            Tapjoy.subjectToGDPR(true);
            Tapjoy.setUserConsent(StringDecoder.decode(""));
        } else if ((adDisplayMode == AdDisplayMode.DECLINED) || (adDisplayMode == AdDisplayMode.PENDING)) {
            Tapjoy.subjectToGDPR(true);
            Tapjoy.setUserConsent(StringDecoder.decode(""));
        }
    }
    //endregion

    //region Provider2
    @Override
    public final void initialize(Context context, JSONObject config) throws SdkWrappedException {
        // If TapjoySettings throws, settings keeps its earlier value and initialize(context) is
        // not reached, so isInitialized reflects the last successful parse.
        this.settings = new TapjoySettings(config);
        this.initialize(context);
    }

    @Override
    public final boolean isInitialized() {
        // True once a config has been parsed; it says nothing about whether the Tapjoy connection
        // succeeded, which the connector tracks.
        return this.settings != null;
    }

    @Override
    public final void setTargetingInfo(TargetingInfo targetingInfo) {
        // rien à faire
    }

    @Override
    public final NetworkConfig getNetworkConfig() {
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
    /**
     * One connector per provider is what lets every placement adapter wait on the same connection.
     */
    TapjoyConnector connector = new TapjoyConnector();
    //endregion
}
