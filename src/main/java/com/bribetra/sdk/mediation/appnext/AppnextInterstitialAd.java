package com.bribetra.sdk.mediation.appnext;

import android.app.Activity;

import com.appnext.ads.interstitial.Interstitial;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import org.json.JSONObject;

// An Appnext rewarded ad: loads and shows through the Appnext interstitial client; its events go through AppnextAdEvents.
public final class AppnextInterstitialAd implements InterstitialAdapter {
    private final AppnextProvider provider;
    Activity activity = null;
    private AppnextConfig config = null;
    private Interstitial interstitial = null;
    /**
     * Load results and show events both go through events, which the Appnext listener below feeds.
     */
    final AppnextAdEvents events = new AppnextAdEvents(this);

    public AppnextInterstitialAd(AppnextProvider provider) {
        this.provider = provider;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public void init() {
        // Reads the activity, so setActivity must come first.
        new AppnextEventTracker(this, this.activity).sendEvents();
    }

    @Override
    public void setExtras(JSONObject extras) throws FormattedException {
        // A null config fails under the network's name; otherwise it supplies the placement id
        // that load needs.
        if (extras == null) {
            throw new CauseWrappingException(this.provider.getName());
        }
        this.config = new AppnextConfig(extras);
    }

    @Override
    public void setDataListener(AdRequest2 listener) {
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.events.listener = listener;
    }

    @Override
    public boolean isSupported(int type) {
        return false;
    }

    @Override
    public void load() {
        // Reset first, so a loaded flag from an earlier load is not taken for this one.
        this.events.loaded = false;
        // Needs setActivity and setExtras first; each load makes a new client.
        this.interstitial = new Interstitial(this.activity, this.config.placementId);
        // This is the Interstitial.Listener field below, not the event listener. It is already
        // set, because load runs only after construction.
        this.interstitial.setListener(this.listener);
        this.interstitial.loadAd();
    }

    @Override
    public boolean isReady() {
        return this.interstitial != null && this.interstitial.isAdLoaded();
    }

    @Override
    public void destroy() {
        this.interstitial = null;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setEventListener(AdapterEvents listener) {
        // Kept in events as interstitialListener, which the Appnext listener below reads for
        // shown, clicked and closed.
        this.events.interstitialListener = listener;
    }

    @Override
    public void show() {
        // Valid only after load; before it, interstitial is null and this throws.
        this.interstitial.showAd();
    }

    private final Interstitial.Listener listener = new Interstitial.Listener() {
        @Override
        public void adLoaded() {
            // Load and error are handled in events, shared with the interstitial.
            AppnextInterstitialAd.this.events.markLoaded();
        }

        @Override
        public void adError(String error) {
            AppnextInterstitialAd.this.events.onError(error);
        }

        @Override
        public void adOpened() {
            // Unlike the interstitial, shown passes this ad. All three events are dropped while no
            // event listener is set.
            if (AppnextInterstitialAd.this.events.interstitialListener != null) {
                AppnextInterstitialAd.this.events.interstitialListener.onAdShown(AppnextInterstitialAd.this);
            }
        }

        @Override
        public void adClicked() {
            if (AppnextInterstitialAd.this.events.interstitialListener != null) {
                AppnextInterstitialAd.this.events.interstitialListener.onAdClicked(AppnextInterstitialAd.this);
            }
        }

        @Override
        public void adClosed() {
            if (AppnextInterstitialAd.this.events.interstitialListener != null) {
                // Maps to onAdClosed, where the interstitial uses onAdDismissed.
                AppnextInterstitialAd.this.events.interstitialListener.onAdClosed(AppnextInterstitialAd.this);
            }
        }
    };
}
