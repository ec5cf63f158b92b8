/*
 * Adapts the AdBuddiz interstitial SDK to AdapterContract. The activity must be set before init,
 * load, isReady or show. init checks the manifest, and load installs the delegate and asks the SDK
 * to cache an ad. The delegate turns SDK events into listener calls: caching success goes to the
 * load listener, and clicks, shows, hides and show failures go to the interstitial listener.
 */
package com.bribetra.sdk.mediation.adbuddiz;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clase que implementa el intersticial AdBuddiz
 */
public final class AdBuddizInterstitial implements AdapterContract {

    /**
     * The provider also supplies the name that manifest checks report under.
     */
    private AdBuddizNetwork provider;
    AdListener2 adListener = null;
    InterstitialListener2 interstitialCallback = null;
    /**
     * Package-private so AdBuddizNetwork can set it right after creating the adapter.
     */
    Activity activity;

    public AdBuddizInterstitial(AdBuddizNetwork provider) {
        this.provider = provider;
    }

    @Override
    public final void init() {
        // Runs the activity check, with its config params, and the permission check against the
        // current activity, then calls throwIfIssues once after both.
        ManifestChecker manifestChecker = new ManifestChecker(this.provider.getName(), this.activity);
        Map<String, String> configParams = new HashMap<>();
        configParams.put(
            StringDecoder.decode(""),
            StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), configParams);
        manifestChecker.checkPermission(StringDecoder.decode(""));

        manifestChecker.throwIfIssues();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest) {

    }

    @Override
    public final void setExtras(JSONObject params) {

    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void setListener(InterstitialListener2 interstitialListener) {
        this.interstitialCallback = interstitialListener;
    }

    /**
     * Reports no support for any media content request value.
     */
    @Override
    public final boolean isSupported(int mediaContentAdRequest) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        // This adapter gives no cache settings, so callers get null.
        return null;
    }

    @Override
    public final void load() {
        // The delegate goes to the static AdBuddiz entry point before caching starts, so events
        // from this cache request reach this adapter's delegate.
        AdBuddiz.setDelegate(delegate);
        AdBuddiz.cacheAds(this.activity);
    }

    @Override
    public final boolean isReady() {
        return AdBuddiz.isReadyToShowAd(this.activity);
    }

    @Override
    public final void destroy() {

    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public final void show() {
        AdBuddiz.showAd(this.activity);
    }

    /**
     * Built with the adapter, so the same delegate instance is handed to the SDK on every load.
     */
    private final AdBuddizDelegate delegate = new AdBuddizDelegate() {
        @Override
        public final void didCacheAd() {
            if (AdBuddizInterstitial.this.adListener != null) {
                AdBuddizInterstitial.this.adListener.onAdLoaded();
            }
        }

        @Override
        public final void didClick() {
            if (AdBuddizInterstitial.this.interstitialCallback != null) {
                AdBuddizInterstitial.this.interstitialCallback.onAdClicked(AdBuddizInterstitial.this);
            }
        }

        @Override
        public final void didFailToShowAd(AdBuddizError adBuddizError) {
            // Connectivity problems and expired or empty caches map to NETWORK_ERROR, no ads or a
            // blocked placement to NO_FILL, and setup or call-order problems to INTEGRATION_ERROR;
            // any other value maps to UNKNOWN.
            AdError2.ErrorType errorType = null;

            switch (adBuddizError) {
                case NO_NETWORK_AVAILABLE:
                case FORBIDDEN_RECEIVED_FROM_NETWORK:
                case CONFIG_EXPIRED:
                case NO_MORE_AVAILABLE_CACHED_ADS:
                    errorType = AdError2.ErrorType.NETWORK_ERROR;
                    break;
                case NO_MORE_AVAILABLE_ADS:
                case PLACEMENT_BLOCKED:
                    errorType = AdError2.ErrorType.NO_FILL;
                    break;
                case UNSUPPORTED_ANDROID_SDK:
                case ACTIVITY_PARAMETER_IS_NULL:
                case MISSING_INTERNET_PERMISSION_IN_MANIFEST:
                case MISSING_PUBLISHER_KEY:
                case MISSING_ADBUDDIZ_ACTIVITY_IN_MANIFEST:
                case CONFIG_NOT_READY:
                case INVALID_PUBLISHER_KEY:
                case PLATFORM_MISMATCH_PUBLISHER_KEY:
                case SHOW_AD_CALLS_TOO_CLOSE:
                case AD_IS_ALREADY_ON_SCREEN:
                    errorType = AdError2.ErrorType.INTEGRATION_ERROR;
                    break;
                default:
                    errorType = AdError2.ErrorType.UNKNOWN;
            }

            // The SDK error's name becomes the error message.
            AdError2 adError = new AdError2(
                AdBuddizInterstitial.this,
                errorType,
                adBuddizError.getName());

            // Show failures reach only the interstitial listener; adListener hears about
            // successful caching but never about these errors.
            if (AdBuddizInterstitial.this.interstitialCallback != null) {
                AdBuddizInterstitial.this.interstitialCallback.onAdError(
                    AdBuddizInterstitial.this, adError);
            }
        }

        @Override
        public final void didHideAd() {
            if (AdBuddizInterstitial.this.interstitialCallback != null) {
                AdBuddizInterstitial.this.interstitialCallback.onAdDismissed(AdBuddizInterstitial.this);
            }
        }

        // onAdShown takes no adapter argument, unlike the other interstitial events.
        @Override
        public final void didShowAd() {
            if (AdBuddizInterstitial.this.interstitialCallback != null) {
                AdBuddizInterstitial.this.interstitialCallback.onAdShown();
            }
        }
    };
}
