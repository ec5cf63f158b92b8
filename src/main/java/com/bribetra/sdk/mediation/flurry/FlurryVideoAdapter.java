package com.bribetra.sdk.mediation.flurry;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

import org.json.JSONObject;

// A Flurry rewarded video: fetched in the network's session, shown full screen; its events go through AdEventDispatcher.
public final class FlurryVideoAdapter implements InterstitialAdapter {
    private final FlurryProvider provider;
    Activity activity = null;
    private AccountSettings settings = null;
    private FlurryAdInterstitial interstitial = null;
    final AdEventDispatcher eventDispatcher = new AdEventDispatcher(this);
    private final SessionChecker checker = new SessionChecker(this);

    public FlurryVideoAdapter(FlurryProvider provider) {
        this.provider = provider;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public void init() {
        // Sends the report with the activity as set so far, which may be null.
        new StatsReporter(this, this.activity).sendReport();
    }

    @Override
    public void setExtras(JSONObject extras) throws FormattedException {
        // Null extras are rejected here so load() never reads a null accountId.
        if (extras == null) {
            throw new CauseWrappingException(this.provider.getName());
        }
        this.settings = new AccountSettings(extras);
    }

    @Override
    public void setDataListener(AdRequest2 listener) {
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        // One listener serves both normal load events and the no-session failure.
        this.eventDispatcher.adListener = listener;
        this.checker.listener = listener;
    }

    @Override
    public boolean isSupported(int type) {
        return false;
    }

    @Override
    public void load() {
        // The session is counted before the check, so a failed load still needs destroy() to
        // release it.
        this.provider.lifecycle.start(this.activity);
        // No session means no fetch; the listener hears LOAD_ERROR right away.
        if (FlurryAgent.getSessionId() == null) {
            if (this.checker.listener != null) {
                this.checker.listener.onAdLoadFailed(new AdError2(this.checker.adapter, AdError2.ErrorType.LOAD_ERROR, "no Flurry session"));
            }
            return;
        }
        // Resets the rendered flag for this new fetch; only show() sets it.
        this.eventDispatcher.rendered = false;
        // Requires setExtras to have run.
        this.interstitial = new FlurryAdInterstitial(this.activity, this.settings.accountId);
        this.interstitial.setListener(this.listener);
        this.interstitial.fetchAd();
    }

    @Override
    public boolean isReady() {
        return this.interstitial != null && this.interstitial.isReady();
    }

    @Override
    public void destroy() {
        if (this.interstitial != null) {
            this.interstitial.destroy();
        }
        this.interstitial = null;
        // Releases the session use taken in load().
        this.provider.lifecycle.stop();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setEventListener(AdapterEvents listener) {
        // Video events reach the caller only through this listener; until it is set they are
        // dropped.
        this.eventDispatcher.videoListener = listener;
    }

    @Override
    public void show() {
        // Marked rendered before displayAd so the callbacks that follow see it. Calling this
        // without a loaded interstitial throws.
        this.eventDispatcher.rendered = true;
        this.interstitial.displayAd();
    }

    private final FlurryAdInterstitialListener listener = new FlurryAdInterstitialListener() {
        @Override
        public void onFetched(FlurryAdInterstitial interstitial) {
            FlurryVideoAdapter.this.eventDispatcher.notifyFetched();
        }

        @Override
        public void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType type, int errorCode) {
            FlurryVideoAdapter.this.eventDispatcher.notifyError(type, errorCode);
        }

        @Override
        public void onDisplay(FlurryAdInterstitial interstitial) {
            if (FlurryVideoAdapter.this.eventDispatcher.videoListener != null) {
                FlurryVideoAdapter.this.eventDispatcher.videoListener.onAdShown(FlurryVideoAdapter.this);
            }
        }

        @Override
        public void onClicked(FlurryAdInterstitial interstitial) {
            if (FlurryVideoAdapter.this.eventDispatcher.videoListener != null) {
                FlurryVideoAdapter.this.eventDispatcher.videoListener.onAdClicked(FlurryVideoAdapter.this);
            }
        }

        @Override
        public void onVideoCompleted(FlurryAdInterstitial interstitial) {
            // Passed on so the listener learns the video played to its end, unlike the
            // interstitial adapter.
            if (FlurryVideoAdapter.this.eventDispatcher.videoListener != null) {
                FlurryVideoAdapter.this.eventDispatcher.videoListener.onVideoCompleted();
            }
        }

        @Override
        public void onClose(FlurryAdInterstitial interstitial) {
            if (FlurryVideoAdapter.this.eventDispatcher.videoListener != null) {
                FlurryVideoAdapter.this.eventDispatcher.videoListener.onAdClosed(FlurryVideoAdapter.this);
            }
        }
    };
}
