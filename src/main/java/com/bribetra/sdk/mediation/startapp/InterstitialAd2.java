/*
 * Adapts a StartApp full-screen StartAppAd to the interstitial adapter contract. The expected
 * order is: set the activity (createInterstitialAd does this), init() to check the manifest,
 * load() to request an ad, isReady() to poll, then show(). adEventListener passes load results to
 * loadListener. displayListener passes shown, dismissed, clicked and not-displayed events to
 * callback, turning the SDK's not-displayed reason into an AdError2 type and message.
 */
package com.bribetra.sdk.mediation.startapp;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import strings.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public final class InterstitialAd2 implements AdapterContract {

    /**
     * Package-private so the provider can assign it directly when it creates the adapter.
     */
    Activity activity = null;
    private StartAppMediation mediation = null;
    private StartAppAd interstitialAd = null;
    AdListener2 loadListener = null;
    InterstitialListener2 callback = null;

    public InterstitialAd2(StartAppMediation mediation) {
        this.mediation = mediation;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return mediation;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return null;
    }

    @Override
    public final void setExtras(JSONObject config) {
        //do nothing
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.loadListener = listener;
    }

    @Override
    public final void setListener(InterstitialListener2 listener) {
        this.callback = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 request) {
        //do nothing
    }

    @Override
    public final boolean isSupported(int adFormat) {
        return false;
    }

    @Override
    public final void init() {
        // Needs the activity already set. Two permission checks and three activity checks run
        // before throwIfIssues is called last.
        ManifestChecker manifestChecker = new ManifestChecker(this.mediation.getName(), this.activity);
        manifestChecker.checkPermission(StringDecoder.decode(""));
        manifestChecker.checkPermission(StringDecoder.decode(""));

        // Each activity check gets a fresh map, so the attributes for one activity do not carry
        // over into the next check.
        HashMap<String, String> activityConfigs = new HashMap<String, String>();
        activityConfigs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), activityConfigs);

        activityConfigs = new HashMap<String, String>();
        activityConfigs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        activityConfigs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), activityConfigs);

        activityConfigs = new HashMap<String, String>();
        activityConfigs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        activityConfigs.put(StringDecoder.decode(""), StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), activityConfigs);

        manifestChecker.throwIfIssues();
    }

    @Override
    public final void load() {
        // Each load replaces any earlier StartAppAd with a new one bound to the current activity.
        this.interstitialAd = new StartAppAd(this.activity);
        this.interstitialAd.loadAd(adEventListener);
    }

    @Override
    public final boolean isReady() {
        // False before the first load() and after destroy(); otherwise the StartApp ad decides.
        return (this.interstitialAd != null && this.interstitialAd.isReady());
    }

    @Override
    public final void show() {
        // Requires a prior load(); results come back only through displayListener.
        this.interstitialAd.showAd(displayListener);
    }

    @Override
    public final void destroy() {
        // Only drops the reference, so isReady() becomes false; displayListener is not detached.
        this.interstitialAd = null;
    }

    private AdEventListener adEventListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad ad) {
            if (InterstitialAd2.this.loadListener != null) {
                InterstitialAd2.this.loadListener.onAdLoaded();
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            if (InterstitialAd2.this.loadListener != null) {
                // Load failures are always UNKNOWN, but they carry the SDK's own error message.
                AdError2 error = new AdError2(
                        InterstitialAd2.this,
                        AdError2.ErrorType.UNKNOWN,
                        ad.getErrorMessage()
                );
                InterstitialAd2.this.loadListener.onAdLoadFailed(error);
            }
        }
    };

    //
    // displayListener
    //

    private AdDisplayListener displayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            if (callback != null) {
                callback.onAdDismissed(InterstitialAd2.this);
            }
        }

        @Override
        public void adDisplayed(Ad ad) {
            if (callback != null) {
                callback.onAdShown();
            }
        }

        @Override
        public void adClicked(Ad ad) {
            if (callback != null) {
                callback.onAdClicked(InterstitialAd2.this);
            }
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            // These defaults are kept when the ad or its not-displayed reason is null.
            AdError2.ErrorType errorType = AdError2.ErrorType.UNKNOWN;
            String errorMessage = StringDecoder.decode("");

            if (ad != null && ad.getNotDisplayedReason() != null) {
                // For example, NETWORK_PROBLEM becomes NETWORK_ERROR and AD_NOT_READY becomes
                // DISPLAY_FAILED; the other listed reasons, and any reason not listed, stay
                // UNKNOWN.
                switch (ad.getNotDisplayedReason()) {
                    case NETWORK_PROBLEM:
                        errorType = AdError2.ErrorType.NETWORK_ERROR;
                        break;
                    case AD_NOT_READY:
                        errorType = AdError2.ErrorType.DISPLAY_FAILED;
                        break;
                    case AD_RULES:
                    case AD_EXPIRED:
                    case VIDEO_BACK:
                    case VIDEO_ERROR:
                    case INTERNAL_ERROR:
                        errorType = AdError2.ErrorType.UNKNOWN;
                        break;
                }
                // The message joins the reason's enum name, a decoded separator string and the SDK
                // error message, e.g. the name NETWORK_PROBLEM followed by the separator and then
                // the SDK's text.
                errorMessage = ad.getNotDisplayedReason().name() +
                        StringDecoder.decode("") +
                        ad.getErrorMessage();
            }

            // The error is only built when a callback is set, so with no listener a failed display
            // is silently dropped.
            if (InterstitialAd2.this.callback != null) {
                AdError2 error = new AdError2(
                        InterstitialAd2.this,
                        errorType,
                        errorMessage
                );
                InterstitialAd2.this.callback.onAdError(InterstitialAd2.this, error);
            }
        }
    };

}
