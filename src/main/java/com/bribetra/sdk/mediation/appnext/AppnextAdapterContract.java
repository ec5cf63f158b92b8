package com.bribetra.sdk.mediation.appnext;

import android.app.Activity;

import com.appnext.ads.interstitial.Interstitial;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;

import org.json.JSONObject;

// An Appnext interstitial: loads and shows through the Appnext interstitial client; its events go through AppnextAdEvents.
public final class AppnextAdapterContract implements AdapterContract {
    private final AppnextProvider provider;
    Activity activity = null;
    private AppnextConfig config = null;
    private Interstitial interstitial = null;
    /**
     * Load results and show events both go through events, which the Appnext listener below feeds.
     */
    final AppnextAdEvents events = new AppnextAdEvents(this);

    public AppnextAdapterContract(AppnextProvider provider) {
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
        // This is the Interstitial.Listener field below, not the show listener. It is already set,
        // because load runs only after construction.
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
    public void setListener(InterstitialListener2 listener) {
        // Stored in events, where the Appnext listener reads it for shown, clicked and dismissed.
        this.events.eventListener = listener;
    }

    @Override
    public void show() {
        // Valid only after load; before it, interstitial is null and this throws.
        this.interstitial.showAd();
    }

    private final Interstitial.Listener listener = new Interstitial.Listener() {
        @Override
        public void adLoaded() {
            // Load and error are handled in events, shared with the rewarded ad.
            AppnextAdapterContract.this.events.markLoaded();
        }

        @Override
        public void adError(String error) {
            AppnextAdapterContract.this.events.onError(error);
        }

        @Override
        public void adOpened() {
            // Shown, clicked and dismissed are dropped while no show listener is set.
            if (AppnextAdapterContract.this.events.eventListener != null) {
                AppnextAdapterContract.this.events.eventListener.onAdShown();
            }
        }

        @Override
        public void adClicked() {
            if (AppnextAdapterContract.this.events.eventListener != null) {
                AppnextAdapterContract.this.events.eventListener.onAdClicked(AppnextAdapterContract.this);
            }
        }

        @Override
        public void adClosed() {
            if (AppnextAdapterContract.this.events.eventListener != null) {
                AppnextAdapterContract.this.events.eventListener.onAdDismissed(AppnextAdapterContract.this);
            }
        }
    };
}
