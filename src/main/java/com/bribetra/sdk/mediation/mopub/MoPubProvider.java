/*
 * Entry point for MoPub mediation. It builds the config and the shared ad loader from JSON, and
 * hands out adapters and native loaders that reach MoPub through that loader. initialize(Context,
 * JSONObject) must run before anything loads, because the loader field stays null until then;
 * isInitialized reports whether it has run. Targeting info is written into the request params
 * object shared with the loader. Consent changes go straight to MoPub's personal information
 * manager.
 */
package com.bribetra.sdk.mediation.mopub;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

import strings.StringDecoder;

import org.json.JSONObject;

/*
Le provider mopub instancie un ad loader qui gèrera des "requêtes en attente"
*/
public final class MoPubProvider implements MediationProvider2 {

    // on va rattacher notre ad loader
    MoPubAdLoader loader = null;
    private MoPubConfig config = null;
    /**
     * Created eagerly, so targeting set before initialize is kept and handed to the loader.
     */
    private MopubRequestParams settings = new MopubRequestParams();

    public MoPubProvider() {
        /* accès à la classe MoPub : échoue si le sdk mopub est absent */
        MoPub.class.getSimpleName();
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public String getVersion(Context context) {

        return StringDecoder.decode("");
    }

    @Override
    public String getName() {

        return StringDecoder.decode("");
    }

    @Override
    public boolean isInitialized() {

        return this.config != null;
    }

    @Override
    public void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        // When there is no manager, nothing changes and the consent choice is not stored for
        // later.
        if (manager == null) {
            return;
        }
        // Any display mode other than ACCEPTED or DECLINED leaves consent as it is.
        if (adDisplayMode == AdDisplayMode.ACCEPTED) {
            manager.grantConsent();
        } else if (adDisplayMode == AdDisplayMode.DECLINED) {
            manager.revokeConsent();
        }
    }

    @Override
    public boolean supportsConcurrentLoads() {

        return true;
    }

    @Override
    public boolean shouldReport() {

        return true;
    }

    @Override
    public NetworkConfig getNetworkConfig() {

        return this.config;
    }

    @Override
    public MediationExtras getExtras() {

        return null;
    }

    @Override
    public void initialize(Context context, JSONObject jsonObject) throws SdkWrappedException {

        // Calling this again builds a new config and a new loader with its own queue, and later
        // requests go through that loader.
        this.config = new MoPubConfig(jsonObject);

        /* on instancie l'ad loader */
        this.loader = new MoPubAdLoader(this.config, this.settings);
    }

    @Override
    public void setTargetingInfo(TargetingInfo ti) {

        // The loader reads these settings through toQueryString each time an ad is created, so new
        // targeting applies to later requests only.
        this.settings.stats = ti;
    }

    @Override
    public AdapterContract createInterstitialAd(Activity activity) {

        MoPubAdapterContract contract = new MoPubAdapterContract(this);
        contract.activity = activity;
        return contract;
    }

    @Override
    public InterstitialAdapter createRewardedAdapter(Activity activity) {

        MoPubInterstitialAdapter adapter = new MoPubInterstitialAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdFormat2 adFormat, boolean adaptive) {

        return new MopubBannerAdapter(this, context, adFormat, adaptive);
    }

    @Override
    public MediationAdRenderer create(Context context) {

        return new MoPubNativeAdLoader(this, context);
    }
}
