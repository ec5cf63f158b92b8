/*
 * Adapts AdBuddiz rewarded video to InterstitialAdapter. load clears the fetched flag, installs
 * the delegate and asks the SDK to fetch a video. The flag is set only by a successful fetch, and
 * it decides whether a later failure counts as a load failure for adListener or a display error
 * for adapterEvents. show reports onAdShown itself right after asking the SDK to show. The
 * delegate reports a close, followed by completion only when the video finished.
 */
package com.bribetra.sdk.mediation.adbuddiz;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoError;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdBuddizRewardedVideo implements InterstitialAdapter {

    private AdBuddizNetwork provider = null;
    Activity activity = null;
    /**
     * False until didFetch follows the most recent load; it routes every didFail report.
     */
    boolean fetched = false;
    AdListener2 adListener = null;
    AdapterEvents adapterEvents = null;

    public AdBuddizRewardedVideo(AdBuddizNetwork adBuddizNetwork) {
        this.provider = adBuddizNetwork;
    }

    @Override
    public final void init() {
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
    public final void setEventListener(AdapterEvents events) {
        this.adapterEvents = events;
    }

    @Override
    public final boolean isSupported(int mediaContentAdRequest) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return null;
    }

    @Override
    public final void load() {
        // Cleared before fetching, so a failure from this fetch counts as a load failure even if
        // an earlier fetch succeeded.
        this.fetched = false;
        AdBuddiz.RewardedVideo.setDelegate(this.delegate);
        AdBuddiz.RewardedVideo.fetch(this.activity);
    }

    @Override
    public final boolean isReady() {
        return AdBuddiz.RewardedVideo.isReadyToShow(this.activity);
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

        // The shown event is raised here, straight after the show request, not from a delegate
        // callback.
        AdBuddiz.RewardedVideo.show(this.activity);

        if (this.adapterEvents != null) {
            this.adapterEvents.onAdShown(this);
        }
    }

    /**
     * Created with the adapter and reused for every load.
     */
    private AdBuddizRewardedVideoDelegate delegate = new AdBuddizRewardedVideoDelegate() {
        @Override
        public void didComplete() {
            if (AdBuddizRewardedVideo.this.adapterEvents != null) {
                // Close is reported before completion, and both calls need adapterEvents to be
                // set.
                AdBuddizRewardedVideo.this.adapterEvents.onAdClosed(AdBuddizRewardedVideo.this);
                AdBuddizRewardedVideo.this.adapterEvents.onVideoCompleted();
            }
        }

        @Override
        public void didFail(AdBuddizRewardedVideoError adBuddizRewardedVideoError) {
            // Starts as UNKNOWN, so any error value the switch does not list keeps that type.
            AdError2.ErrorType errorType = AdError2.ErrorType.UNKNOWN;

            // Connectivity problems and slowness map to NETWORK_ERROR and no ads to NO_FILL.
            // Setup, call-order, expired-video and still-fetching errors map to INTEGRATION_ERROR,
            // while an unsupported device or OS and unknown exceptions map to UNKNOWN.
            switch (adBuddizRewardedVideoError) {
                case CONFIG_EXPIRED:
                case NO_NETWORK_AVAILABLE:
                case FORBIDDEN_RECEIVED_FROM_NETWORK:
                case NETWORK_TOO_SLOW:
                    errorType = AdError2.ErrorType.NETWORK_ERROR;
                    break;
                case NO_MORE_AVAILABLE_ADS:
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
                case FETCH_VIDEO_AD_NOT_CALLED:
                case VIDEO_AD_EXPIRED:
                case FETCHING_AD:
                case SHOW_AD_CALLS_TOO_CLOSE:
                case AD_IS_ALREADY_ON_SCREEN:
                    errorType = AdError2.ErrorType.INTEGRATION_ERROR;
                    break;
                case UNSUPPORTED_DEVICE:
                case UNSUPPORTED_OS_VERSION:
                case UNKNOWN_EXCEPTION_RAISED:
                    errorType = AdError2.ErrorType.UNKNOWN;
                    break;
            }

            final AdError2 adError = new AdError2(
                AdBuddizRewardedVideo.this,
                errorType,
                adBuddizRewardedVideoError.getName());

            // Only one listener is tried: before a fetch succeeds the error goes to adListener,
            // after it to adapterEvents, and if that listener is null the error is dropped rather
            // than sent to the other one.
            if (AdBuddizRewardedVideo.this.fetched == false && AdBuddizRewardedVideo.this.adListener != null) {
                AdBuddizRewardedVideo.this.adListener.onAdLoadFailed(adError);
            }
            else if (AdBuddizRewardedVideo.this.fetched == true && AdBuddizRewardedVideo.this.adapterEvents != null) {
                AdBuddizRewardedVideo.this.adapterEvents.onError(AdBuddizRewardedVideo.this, adError);
            }
        }

        @Override
        public void didFetch() {
            // The flag is set before onAdLoaded, so a failure raised during that callback is
            // already routed as a display error.
            AdBuddizRewardedVideo.this.fetched = true;
            if (AdBuddizRewardedVideo.this.adListener != null) {
                AdBuddizRewardedVideo.this.adListener.onAdLoaded();
            }
        }

        @Override
        public void didNotComplete() {
            // An unfinished video reports only the close; onVideoCompleted is not called.
            if (AdBuddizRewardedVideo.this.adapterEvents != null) {
                AdBuddizRewardedVideo.this.adapterEvents.onAdClosed(AdBuddizRewardedVideo.this);
            }
        }
    };
}
