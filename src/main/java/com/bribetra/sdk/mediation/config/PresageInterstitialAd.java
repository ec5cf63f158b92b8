/*
 * Wraps a Presage interstitial in the mediation AdapterContract. The caller sets the activity and
 * listeners, calls setExtras to parse the placement config, then load(), which builds a fresh
 * PresageInterstitial and routes its callbacks to this object. Load results go to the load
 * listener and display events go to the interstitial listener. The shown flag decides which of the
 * two gets an SDK error. isReady() and show() act on the instance created by the latest load().
 */
package com.bribetra.sdk.mediation.config;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdError2.ErrorType;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;

import strings.StringDecoder;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;

import org.json.JSONObject;

public final class PresageInterstitialAd implements AdapterContract {

    private PresageAdapter adapter = null;
    Activity activity = null;
    private PresageInterstitialConfig config = null;
    private PresageInterstitial interstitial = null;
    /**
     * Set by show() and never cleared in this class, so every SDK error after the first show is
     * routed as a display error, not a load failure.
     */
    private boolean shown = false;
    /**
     * Static, so one timestamp is shared by every instance of this class.
     */
    private static long lastShowTime = 0;
    private AdListener2 loadListener = null;
    private InterstitialListener2 adListener = null;

    public PresageInterstitialAd(PresageAdapter presageAdapter) {
        this.adapter = presageAdapter;
    }

    @Override
    public final void init() {
        new AnalyticsConfigurator(this, this.activity).configure();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        this.loadListener = adListener;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public final void setListener(InterstitialListener2 listener) {
        this.adListener = listener;
    }

    @Override
    public final void setExtras(JSONObject config) throws FormattedException {
        // A null config is rejected here, so PresageInterstitialConfig is only ever built from a
        // real JSON object.
        if (config == null) {
            throw new CauseWrappingException(StringDecoder.decode(""));
        }
        this.config = new PresageInterstitialConfig(config);
    }

    @Override
    public final boolean isSupported(int i) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public final void load() {
        // setExtras must have completed first, because config is dereferenced here. With no
        // placement id, the PresageInterstitial constructor without an AdConfig is used.
        if (this.config.placementId != null) {
            this.interstitial = new PresageInterstitial(this.activity, new io.presage.common.AdConfig(this.config.placementId));
        } else {
            this.interstitial = new PresageInterstitial(this.activity);
        }
        // The callback is attached before load() so the load result reaches this object's
        // listeners.
        this.interstitial.setInterstitialCallback(this.callback);
        this.interstitial.load();
    }

    @Override
    public final boolean isReady() {
        // Returns false before the first load() and after destroy(); otherwise the SDK's loaded
        // state decides.
        if (this.interstitial == null) {
            return false;
        }
        return this.interstitial.isLoaded();
    }

    @Override
    public final void destroy() {
        // Only drops the reference, so isReady() reports false until the next load() creates a new
        // instance.
        this.interstitial = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public final void show() {
        this.shown = true;

        PresageInterstitialAd.lastShowTime = System.currentTimeMillis();
        // Needs a prior load(), since interstitial is only assigned there.
        this.interstitial.show();
    }

    private final PresageInterstitialCallback callback = new PresageInterstitialCallback() {
        @Override
        public final void onAdLoaded() {
            if (PresageInterstitialAd.this.loadListener != null) {
                PresageInterstitialAd.this.loadListener.onAdLoaded();
            }
        }

        @Override
        public final void onAdNotLoaded() {
            if (PresageInterstitialAd.this.loadListener != null) {
                // A failed load maps to NETWORK_ERROR, while onAdNotAvailable below maps to
                // NO_FILL.
                AdError2 error = new AdError2(PresageInterstitialAd.this, ErrorType.NETWORK_ERROR);
                PresageInterstitialAd.this.loadListener.onAdLoadFailed(error);
            }
        }

        @Override
        public final void onAdAvailable() {
        }

        @Override
        public final void onAdNotAvailable() {
            if (PresageInterstitialAd.this.loadListener != null) {
                AdError2 error = new AdError2(PresageInterstitialAd.this, ErrorType.NO_FILL);
                PresageInterstitialAd.this.loadListener.onAdLoadFailed(error);
            }
        }

        @Override
        public final void onAdDisplayed() {
            if (PresageInterstitialAd.this.adListener != null) {
                PresageInterstitialAd.this.adListener.onAdShown();
            }
        }

        @Override
        public final void onAdClosed() {
            if (PresageInterstitialAd.this.adListener != null) {
                PresageInterstitialAd.this.adListener.onAdDismissed(PresageInterstitialAd.this);
            }
        }

        @Override
        public final void onAdError(int errorCode) {
            // The SDK's integer code is kept as text in the error; for example, code 3 is stored
            // as "3".
            AdError2 error = new AdError2(PresageInterstitialAd.this, ErrorType.NETWORK_ERROR, Integer.toString(errorCode));

            // Example: an error before show() goes only to the load listener as onAdLoadFailed,
            // and the same error after show() goes only to onAdError. A null listener on the
            // chosen side drops it.
            if (PresageInterstitialAd.this.shown && PresageInterstitialAd.this.adListener != null) {
                PresageInterstitialAd.this.adListener.onAdError(PresageInterstitialAd.this, error);
            }

            if (!PresageInterstitialAd.this.shown && PresageInterstitialAd.this.loadListener != null) {
                PresageInterstitialAd.this.loadListener.onAdLoadFailed(error);
            }
        }
    };
}
