/*
 * Runs Avocarrot rewarded video for the mediation layer. The expected order is setExtras to parse
 * the placement, setActivity or the creating adapter to supply the activity, setLoadListener and
 * setEventListener, then load, isReady and show, and finally destroy. Load outcomes from the SDK
 * go through the result notifier, which owns the load listener. Open, click, completion and close
 * events go straight to the event listener when one is set, and only one video ad is held at a
 * time.
 */
package com.bribetra.sdk.mediation.avocarrot;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.video.VideoAd;
import com.avocarrot.sdk.video.VideoAdPool;
import com.avocarrot.sdk.video.listeners.VideoAdCallback;

import decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public final class AvocarrotVideoProvider implements InterstitialAdapter {
    private AvocarrotAdapter adapter = null;
    /**
     * Package-visible so that AvocarrotAdapter.createRewardedAdapter can set it directly; load
     * passes it to the SDK.
     */
    Activity activity = null;
    private VideoAd videoAd = null;
    private AvocarrotPlacementConfig placementConfig = null;
    AvocarrotResultNotifier errorMapper = new AvocarrotResultNotifier(this);
    /**
     * Null until setEventListener is called, and playback callbacks are skipped while it is null.
     */
    AdapterEvents listener = null;
    private final VideoAdCallback adCallback = new VideoAdCallback() {
        public final void onAdClicked(VideoAd videoAd) {
            if (AvocarrotVideoProvider.this.listener != null) {
                AvocarrotVideoProvider.this.listener.onAdClicked(AvocarrotVideoProvider.this);
            }
        }

        public final void onAdClosed(VideoAd videoAd) {
            if (AvocarrotVideoProvider.this.listener != null) {
                AvocarrotVideoProvider.this.listener.onAdClosed(AvocarrotVideoProvider.this);
            }
        }

        public final void onAdCompleted(VideoAd videoAd) {
            if (AvocarrotVideoProvider.this.listener != null) {
                AvocarrotVideoProvider.this.listener.onVideoCompleted();
            }
        }

        // Load success and failure are routed to the notifier, not the event listener, so they
        // reach whatever setLoadListener installed.
        public final void onAdFailed(VideoAd videoAd, ResponseStatus responseStatus) {
            AvocarrotVideoProvider.this.errorMapper.onAdFailed(responseStatus);
        }

        public final void onAdLoaded(VideoAd videoAd) {
            AvocarrotVideoProvider.this.errorMapper.onAdLoaded();
        }

        public final void onAdOpened(VideoAd videoAd) {
            if (AvocarrotVideoProvider.this.listener != null) {
                AvocarrotVideoProvider.this.listener.onAdShown(AvocarrotVideoProvider.this);
            }
        }
    };

    @Override
    public final void init() {
        AvocarrotTracker avocarrotTracker = new AvocarrotTracker(this, this.activity);
        avocarrotTracker.verifyManifest();
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        avocarrotTracker.tracker.checkActivity(StringDecoder.decode(""), hashMap);
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        // The load listener lives on the notifier, which is why it is stored there rather than on
        // this adapter.
        this.errorMapper.listener = adListener;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public final void setEventListener(AdapterEvents adapterEvents) {
        this.listener = adapterEvents;
    }

    @Override
    public final void setExtras(JSONObject json) throws FormattedException {
        this.placementConfig = new AvocarrotPlacementConfig(json);
    }

    @Override
    public final boolean isSupported(int i) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.placementConfig;
    }

    /**
     * Each call asks the SDK pool for a new ad and replaces any stored one, and readiness is
     * reported later through adCallback. setExtras must run first, or reading the placement id
     * throws NullPointerException.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public final void load() {
        this.videoAd = VideoAdPool.load(this.activity, this.placementConfig.placementId, false, this.adCallback);
    }

    /**
     * Returns false before any load and after destroy; otherwise it defers to the SDK's own
     * readiness.
     */
    @Override
    public final boolean isReady() {
        return this.videoAd != null && this.videoAd.isReady();
    }

    /**
     * Tells the SDK ad its activity is gone and then forgets the ad, so isReady turns false; a
     * second call only resets the already-null field.
     */
    @Override
    public final void destroy() {
        if (this.videoAd != null) {
            this.videoAd.onActivityDestroyed();
        }
        this.videoAd = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.adapter;
    }

    /**
     * Calls the SDK directly; with no loaded ad this throws NullPointerException, so callers
     * should check isReady first.
     */
    @Override
    public final void show() {
        this.videoAd.showAd();
    }

    public AvocarrotVideoProvider(AvocarrotAdapter avocarrotAdapter) {
        this.adapter = avocarrotAdapter;
    }
}
