/*
 * Loads and shows an Avocarrot interstitial for the mediation layer. setActivity must come before
 * init and load, which both read the activity, and load also needs the placement id from
 * setExtras. init checks the manifest through AvocarrotTracker and also checks an activity entry
 * with decoded attributes. load starts the pool request and keeps the returned ad. Load results go
 * through AvocarrotResultNotifier, while clicks, opening and closing go to the interstitial
 * listener.
 */
package com.bribetra.sdk.mediation.avocarrot;

import android.app.Activity;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.avocarrot.sdk.interstitial.InterstitialAd;
import com.avocarrot.sdk.interstitial.InterstitialAdPool;
import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;
import com.avocarrot.sdk.mediation.ResponseStatus;

import decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public final class AvocarrotInterstitialAdapter implements AdapterContract {

    private AvocarrotAdapter provider = null;
    Activity activity = null;
    private InterstitialAd interstitialAd = null;
    private AvocarrotPlacementConfig config = null;
    AvocarrotResultNotifier helper = new AvocarrotResultNotifier(this);
    InterstitialListener2 listener = null;

    public AvocarrotInterstitialAdapter(AvocarrotAdapter provider) {
        this.provider = provider;
    }

    // ************************************************************************
    // Contract AdapterContract
    // ************************************************************************

    @Override
    public boolean isReady() {
        // False until load has returned an ad, and false again after destroy.
        return this.interstitialAd != null && this.interstitialAd.isReady();
    }

    @Override
    public void show() {
        // Requires a prior load, since interstitialAd is null before load and after destroy.
        this.interstitialAd.showAd();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(InterstitialListener2 listener) {
        this.listener = listener;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public void init() {
        // The checks are reported under the provider's name, because AvocarrotTracker builds its
        // checker from that name and from the activity set earlier.
        AvocarrotTracker tracker = new AvocarrotTracker(this, this.activity);
        tracker.verifyManifest();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // Checks the manifest for a decoded activity entry that carries both decoded attributes.
        tracker.tracker.checkActivity(StringDecoder.decode(""), attributes);
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
        this.config = new AvocarrotPlacementConfig(jsonObject);
    }

    @Override
    public void load() {
        // The returned ad is stored at once; isReady later asks that ad for its state, while the
        // callback reports the load outcome.
        interstitialAd = InterstitialAdPool.load(this.activity, config.placementId, callback);
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.helper.listener = listener;
    }

    @Override
    public void setDataListener(AdRequest2 request) {

    }

    @Override
    public void destroy() {
        if (this.interstitialAd != null) {
            // The ad is told its activity is gone before the reference is dropped.
            this.interstitialAd.onActivityDestroyed();
        }
        this.interstitialAd = null;
    }

    // ************************************************************************
    // Avocarrot listener
    // ************************************************************************

    @Override
    public boolean isSupported(int i) {
        return false;
    }

    /**
     * Load outcomes go to helper. onAdOpened maps to onAdShown and onAdClosed to onAdDismissed,
     * and each listener call is skipped while no listener is set.
     */
    private final InterstitialAdCallback callback = new InterstitialAdCallback() {

        @Override
        public void onAdLoaded(final InterstitialAd interstitialAd) {
            helper.onAdLoaded();
        }

        @Override
        public void onAdFailed(final InterstitialAd interstitialAd, final ResponseStatus responseStatus) {
            helper.onAdFailed(responseStatus);
        }

        @Override
        public void onAdClicked(final InterstitialAd interstitialAd) {
            if (listener != null) {
                AvocarrotInterstitialAdapter.this.listener.onAdClicked(AvocarrotInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdOpened(final InterstitialAd interstitialAd) {
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onAdClosed(final InterstitialAd interstitialAd) {
            if (listener != null) {
                listener.onAdDismissed(AvocarrotInterstitialAdapter.this);
            }
        }
    };

}
