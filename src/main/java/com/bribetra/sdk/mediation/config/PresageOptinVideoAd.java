/*
 * Wraps a Presage opt-in video as a rewarded InterstitialAdapter. Unlike the interstitial wrapper,
 * setExtras requires a placement id and throws without one, and load() always builds the video
 * with an AdConfig for that id. SDK callbacks go to the load listener for load results and to
 * AdapterEvents for display, reward and close. The shown flag selects whether an SDK error goes to
 * the event listener or the load listener.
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
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import strings.StringDecoder;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import org.json.JSONObject;

public final class PresageOptinVideoAd implements InterstitialAdapter {
    /**
     * Reuses PresageInterstitialConfig, so both Presage formats read the placement id from the
     * same key.
     */
    private PresageInterstitialConfig config = null;
    private PresageAdapter adapter = null;
    Activity activity = null;
    private PresageOptinVideo optinVideo = null;
    /**
     * Set by show() and never cleared here, so later errors always go to the event listener
     * instead of the load listener.
     */
    private boolean shown = false;
    /**
     * Static, so one timestamp is shared by every instance of this class.
     */
    private static long lastShowTime = 0;
    private AdListener2 loadListener = null;
    private AdapterEvents adListener = null;

    public PresageOptinVideoAd(PresageAdapter presageAdapter) {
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
    public final void setEventListener(AdapterEvents listener) {
        this.adListener = listener;
    }

    @Override
    public final void setExtras(JSONObject config) throws FormattedException {
        if (config == null) {
            // A null config is rejected before parsing, so PresageInterstitialConfig never
            // receives null from this method.
            throw new CauseWrappingException(StringDecoder.decode(""));
        }

        this.config = new PresageInterstitialConfig(config);

        // config is already assigned when this check throws, so getCacheSettings() still returns
        // the parsed settings after a failed setExtras.
        if (this.config.placementId == null) {
            throw new FormattedException(StringDecoder.decode(""), StringDecoder.decode(""));
        }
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
        // Relies on setExtras having completed without throwing, which is the only way placementId
        // is known to be non-null here.
        this.optinVideo = new PresageOptinVideo(this.activity, new AdConfig(this.config.placementId));
        // The callback is attached before load() so the load result reaches this object's
        // listeners.
        this.optinVideo.setOptinVideoCallback(this.callback);
        this.optinVideo.load();
    }

    @Override
    public final boolean isReady() {
        // Returns false before the first load() and after destroy(); otherwise the SDK's loaded
        // state decides.
        if (this.optinVideo == null) {
            return false;
        }
        return this.optinVideo.isLoaded();
    }

    @Override
    public final void destroy() {
        // Only drops the reference, so isReady() reports false until the next load() builds a new
        // video.
        this.optinVideo = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public final void show() {
        this.shown = true;

        PresageOptinVideoAd.lastShowTime = System.currentTimeMillis();
        // Needs a prior load(), since optinVideo is only assigned there.
        this.optinVideo.show();
    }

    private final PresageOptinVideoCallback callback = new PresageOptinVideoCallback() {
        @Override
        public final void onAdLoaded() {
            if (PresageOptinVideoAd.this.loadListener != null) {
                PresageOptinVideoAd.this.loadListener.onAdLoaded();
            }
        }

        @Override
        public final void onAdNotLoaded() {
            if (PresageOptinVideoAd.this.loadListener != null) {
                // A failed load maps to NETWORK_ERROR, while onAdNotAvailable below maps to
                // NO_FILL.
                AdError2 error = new AdError2(PresageOptinVideoAd.this, ErrorType.NETWORK_ERROR);
                PresageOptinVideoAd.this.loadListener.onAdLoadFailed(error);
            }
        }

        @Override
        public final void onAdAvailable() {
        }

        @Override
        public final void onAdNotAvailable() {
            if (PresageOptinVideoAd.this.loadListener != null) {
                AdError2 error = new AdError2(PresageOptinVideoAd.this, ErrorType.NO_FILL);
                PresageOptinVideoAd.this.loadListener.onAdLoadFailed(error);
            }
        }

        @Override
        public final void onAdDisplayed() {
            if (PresageOptinVideoAd.this.adListener != null) {
                PresageOptinVideoAd.this.adListener.onAdShown(PresageOptinVideoAd.this);
            }
        }

        @Override
        public final void onAdRewarded(RewardItem rewardItem) {
            // The RewardItem is not read; the event listener only learns that the video completed.
            if (PresageOptinVideoAd.this.adListener != null) {
                PresageOptinVideoAd.this.adListener.onVideoCompleted();
            }
        }

        @Override
        public final void onAdClosed() {
            if (PresageOptinVideoAd.this.adListener != null) {
                PresageOptinVideoAd.this.adListener.onAdClosed(PresageOptinVideoAd.this);
            }
        }

        @Override
        public final void onAdError(int errorCode) {
            // The SDK's integer code is kept as text in the error; for example, code 3 is stored
            // as "3".
            AdError2 error = new AdError2(PresageOptinVideoAd.this, ErrorType.NETWORK_ERROR, Integer.toString(errorCode));

            // Example: an error after show() goes only to the event listener's onError, while the
            // same error before show() is reported to the load listener as a load failure.
            if (PresageOptinVideoAd.this.shown && PresageOptinVideoAd.this.adListener != null) {
                PresageOptinVideoAd.this.adListener.onError(PresageOptinVideoAd.this, error);
            }

            if (!PresageOptinVideoAd.this.shown && PresageOptinVideoAd.this.loadListener != null) {
                PresageOptinVideoAd.this.loadListener.onAdLoadFailed(error);
            }
        }
    };
}
