package com.bribetra.sdk.mediation.mopub;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONObject;

// A MoPub interstitial of one ad unit, loaded through the provider's loader once the SDK is initialised.
public final class MoPubAdapterContract implements AdapterContract {
    private MoPubProvider provider = null;
    Activity activity = null;
    private MoPubAdUnit params = null;
    private MoPubInterstitial interstitial = null;
    /**
     * True from onInterstitialLoaded until onInterstitialShown.
     */
    boolean loaded = false;
    MopubErrorMapper eventHandler = new MopubErrorMapper(this);
    InterstitialListener2 listener = null;

    public MoPubAdapterContract(MoPubProvider provider) {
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
        new MopubEventReporter(this, this.activity).reportAll();
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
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
        // Load results go through the error mapper; the show listener is set separately by
        // setListener.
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
    public void setListener(InterstitialListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        // params must be set by setExtras first. The provider's loader creates the interstitial
        // and reports through interstitialListener.
        this.interstitial = this.provider.loader.createInterstitial(this.activity, this.params.adUnitId, this.interstitialListener);
    }

    @Override
    public boolean isReady() {
        // The flag is cleared on show, so a shown interstitial is not ready again.
        return this.interstitial != null && this.loaded;
    }

    @Override
    public void show() {
        // Throws if load() has not produced an interstitial.
        this.interstitial.show();
    }

    @Override
    public void destroy() {
        if (this.interstitial != null) {
            this.interstitial.destroy();
        }
        this.interstitial = null;
        // Drops any pending request for this ad unit at the loader; needs params to be set.
        this.provider.loader.cancelAd(this.params.adUnitId);
    }

    private final MoPubInterstitial.InterstitialAdListener interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // Set before notifying, so a listener that checks isReady() sees true.
            MoPubAdapterContract.this.loaded = true;
            MoPubAdapterContract.this.eventHandler.notifyLoaded();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            MoPubAdapterContract.this.eventHandler.notifyError(errorCode);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            // Cleared so the same interstitial is not shown twice.
            MoPubAdapterContract.this.loaded = false;
            if (MoPubAdapterContract.this.listener != null) {
                MoPubAdapterContract.this.listener.onAdShown();
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (MoPubAdapterContract.this.listener != null) {
                MoPubAdapterContract.this.listener.onAdClicked(MoPubAdapterContract.this);
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            if (MoPubAdapterContract.this.listener != null) {
                MoPubAdapterContract.this.listener.onAdDismissed(MoPubAdapterContract.this);
            }
        }
    };
}
