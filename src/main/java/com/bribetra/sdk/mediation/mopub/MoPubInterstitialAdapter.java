package com.bribetra.sdk.mediation.mopub;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import org.json.JSONObject;

// A MoPub rewarded video of one ad unit; the SDK's video events reach it through the shared listener registry.
public final class MoPubInterstitialAdapter implements InterstitialAdapter, MoPubRewardedVideoListener {
    /**
     * Shared by every adapter; destroy removes this ad unit's entry from it, after which events
     * for that ad unit are dropped.
     */
    static final RewardedListenerRegistry registry = new RewardedListenerRegistry();

    private MoPubProvider provider = null;
    Activity activity = null;
    private MoPubAdUnit params = null;
    /**
     * Load results go through this mapper. setLoadListener sets its listener, which may still be
     * unset when a load ends.
     */
    MopubErrorMapper eventHandler = new MopubErrorMapper(this);
    AdapterEvents listener = null;

    public MoPubInterstitialAdapter(MoPubProvider provider) {
        this.provider = provider;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.params;
    }

    @Override
    public void init() {
        // The reporter gets the activity held at this moment, so setActivity must come before
        // init.
        new MopubEventReporter(this, this.activity).reportAll();
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
        // On null, params stays null. load, isReady, show and destroy all read its ad unit id, so
        // setExtras must succeed first.
        if (jsonObject == null) {
            throw new CauseWrappingException(this.provider.getName());
        }
        this.params = new MoPubAdUnit(jsonObject);
    }

    @Override
    public void setDataListener(AdRequest2 request) {
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.eventHandler.listener = listener;
    }

    @Override
    public boolean isSupported(int type) {
        return false;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setEventListener(AdapterEvents listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        this.provider.loader.loadRewardedVideo(this.activity, this.params.adUnitId, this, registry);
    }

    @Override
    public boolean isReady() {
        return MoPubRewardedVideoManager.hasVideo(this.params.adUnitId);
    }

    @Override
    public void show() {
        MoPubRewardedVideoManager.showVideo(this.params.adUnitId);
    }

    @Override
    public void destroy() {
        // The entry is removed before cancelling, so no event from the cancelled load reaches this
        // adapter.
        registry.listeners.remove(this.params.adUnitId);
        this.provider.loader.cancelAd(this.params.adUnitId);
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        this.eventHandler.notifyLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        this.eventHandler.notifyError(errorCode);
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        // Show events are dropped while no event listener is set.
        if (this.listener != null) {
            this.listener.onAdShown(this);
        }
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        if (this.listener != null) {
            this.listener.onAdClicked(this);
        }
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitId) {
        if (this.listener != null) {
            this.listener.onVideoCompleted();
        }
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        if (this.listener != null) {
            this.listener.onAdClosed(this);
        }
    }
}
