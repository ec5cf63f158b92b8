/*
 * Routes Flurry fetch and error callbacks to whichever mediation listeners the owning adapter has
 * set. A successful fetch is reported as a load. Where an error goes depends on `rendered`: before
 * it is set, the error is a load failure for the load listener; after it, the error goes to the
 * fullscreen and video listeners.
 */
package com.bribetra.sdk.mediation.flurry;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.flurry.android.ads.FlurryAdErrorType;

import strings.StringDecoder;

import java.util.Locale;

public final class AdEventDispatcher {

    /**
     * Stays false until the owner marks the ad as shown, as the banner adapter does in getView,
     * and it decides which listeners receive errors.
     */
    boolean rendered;
    AdListener2 adListener = null;
    private MediationContext provider = null;
    InterstitialListener2 fullscreenListener = null;
    AdapterEvents videoListener = null;
    BannerAdListener listener = null;

    public AdEventDispatcher(MediationContext provider) {
        this.provider = provider;
    }

    public void notifyFetched() {
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }

    /**
     * Maps the Flurry code to a mediation error type: 1 becomes NO_FILL, 20 becomes LOAD_ERROR,
     * and any other value becomes INTERNAL_ERROR (so code 5 gives INTERNAL_ERROR). The message is
     * formatted with Locale.US from the error type and the code.
     */
    public void notifyError(FlurryAdErrorType errorType, int adErrorCode) {
        AdError2.ErrorType error;
        switch (adErrorCode) {
            case 1:
                error = AdError2.ErrorType.NO_FILL;
                break;
            case 20:
                error = AdError2.ErrorType.LOAD_ERROR;
                break;
            default:
                error = AdError2.ErrorType.INTERNAL_ERROR;
                break;
        }
        AdError2 adError2 = new AdError2(
                this.provider,
                error,
                String.format(Locale.US, StringDecoder.decode(""), errorType, adErrorCode)
        );
        // Before rendering, an error can only be a failed load, and the return keeps it from also
        // reaching the post-render listeners.
        if (!this.rendered) {
            if (this.adListener != null) {
                this.adListener.onAdLoadFailed(adError2);
            }
            return;
        }
        // The context passed to the constructor is cast to the interface of whichever listener is
        // set, so it must implement that interface or a ClassCastException is thrown here.
        if (this.fullscreenListener != null) {
            this.fullscreenListener.onAdError((AdapterContract) this.provider, adError2);
        }
        if (this.videoListener != null) {
            this.videoListener.onError((InterstitialAdapter) this.provider, adError2);
        }
    }
}
