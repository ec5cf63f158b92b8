/*
 * Drives an Amazon full-screen InterstitialAd for the mediation layer. init checks manifest
 * entries, load creates the ad with targeting from the placement config, and show displays it and
 * reports the impression. Load outcomes go through AdLoadErrorHandler to the AdListener2, while
 * shown and dismissed notifications go to the InterstitialListener2. init and load both use the
 * activity, which AmazonAdapter sets directly or setActivity supplies.
 */
package com.bribetra.sdk.mediation.amazon;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;

import decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Objet gérant l'affiche d'une pub plein écran Amazon.
 */
public final class AmazonInterstitialAd implements AdapterContract {

    /* *************************************************
     * ** CONFIGURATION
     * **************************************************/

    private AmazonAdapter adapter = null;
    private AmazonPlacementConfig config = null;
    /**
     * Package-private so AmazonAdapter can assign it without the setter.
     */
    Activity activity = null;
    private InterstitialAd interstitialAd = null;
    InterstitialListener2 listener = null;
    /**
     * Load errors are reported against this ad.
     */
    AdLoadErrorHandler errorHandler = new AdLoadErrorHandler(this);
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
            // Dismissal is the only display event forwarded; collapse and expand are ignored.
            if (AmazonInterstitialAd.this.listener != null)
                AmazonInterstitialAd.this.listener.onAdDismissed(AmazonInterstitialAd.this);
        }

        @Override
        public void onAdExpanded(Ad ad) {

        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            AmazonInterstitialAd.this.errorHandler.notifyFailed(adError);
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // Success is forwarded without keeping local state, because isReady asks the Amazon ad
            // directly.
            AmazonInterstitialAd.this.errorHandler.notifyLoaded();
        }
    };

    public AmazonInterstitialAd(AmazonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setLoadListener(AdListener2 callback) {
        this.errorHandler.callback = callback;
    }

    @Override
    public void setDataListener(AdRequest2 callback) {

    }

    @Override
    public void init() {
        // The checker receives the activity, so the activity must be set before init.
        ManifestChecker manifestChecker = new ManifestChecker(this.adapter
                .getName(), this.activity);
        manifestChecker.checkPermission(StringDecoder.decode(""));
        // Holds one attribute name and the value it is expected to have on the checked activity.
        HashMap<String, String> attributesToValidate = new HashMap<>();
        attributesToValidate.put(StringDecoder.decode(""), StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), attributesToValidate);
        // Runs after all checks so that the issues they recorded are raised from one place.
        manifestChecker.throwIfIssues();
    }

    /* *************************************************
     * ** Life cycle methods
     * **************************************************/

    @Override
    public void load() {
        // Targeting comes from the placement config stored by setExtras.
        AdTargetingOptions options = TargetingOptionsFactory.create(this.config);

        // create the ad layout
        this.interstitialAd = new InterstitialAd(this.activity);
        // Each load builds a new InterstitialAd and attaches the listener before loadAd, so
        // callbacks for this request reach the adapter. Any earlier ad object is replaced.
        this.interstitialAd.setListener(this.adListener);
        // now fetch the ad
        this.interstitialAd.loadAd(options);
    }

    @Override
    public boolean isReady() {
        // Readiness is delegated to the Amazon ad, which returns false until it has loaded.
        return this.interstitialAd != null && this.interstitialAd.isReady();
    }

    @Override
    public void destroy() {
        // Detaching the listener keeps late Amazon callbacks from reaching this adapter after
        // destroy.
        if (this.interstitialAd != null)
            this.interstitialAd.setListener(null);
        this.interstitialAd = null;
    }

    @Override
    public void show() {
        this.interstitialAd.showAd();
        // onAdShown is sent as soon as showAd returns, not from an Amazon callback.
        if (this.listener != null)
            this.listener.onAdShown();
    }

    /* *************************************************
     * ** Configuration methods
     * **************************************************/

    @Override
    public void setExtras(JSONObject configParameters) throws CauseWrappingException {

        // A null payload raises CauseWrappingException carrying the provider name.
        if (configParameters == null)
            throw new CauseWrappingException(this.adapter.getName());

        this.config = new AmazonPlacementConfig(configParameters);
    }

    @Override
    public boolean isSupported(int adType) {
        // Returns false for every ad type.
        return false;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        // The placement config also serves as the cache settings.
        return this.config;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(InterstitialListener2 listener) {
        this.listener = listener;
    }

}
