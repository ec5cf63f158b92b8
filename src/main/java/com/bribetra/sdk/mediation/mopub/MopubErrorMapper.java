/*
 * Converts MoPub error codes into the mediation layer's AdError2, grouping them as no fill,
 * network error or unknown. It also relays load outcomes to the load listener that the owning
 * adapter places on it, and drops them while that listener is null.
 */
package com.bribetra.sdk.mediation.mopub;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.mopub.mobileads.MoPubErrorCode;

import decoder.StringDecoder;

public final class MopubErrorMapper {

    AdListener2 listener = null;
    private MediationContext adapter = null;

    public MopubErrorMapper(final MediationContext mediationContext) {
        this.adapter = mediationContext;
    }

    public final AdError2 toAdError(final MoPubErrorCode moPubErrorCode) {
        AdError2.ErrorType errorType = AdError2.ErrorType.UNKNOWN;

        // Cases fall through: both no-fill codes map to NO_FILL, the connection, timeout and
        // video-download codes map to NETWORK_ERROR, and every other code maps to UNKNOWN. A null
        // code throws here, because a switch on a null enum does.
        switch (moPubErrorCode) {
            case NO_FILL:
                // no ad
            case NETWORK_NO_FILL:
                errorType = AdError2.ErrorType.NO_FILL;
                break;
            case NO_CONNECTION:
                // no connection
            case NETWORK_TIMEOUT:
                // timeout
            case VIDEO_DOWNLOAD_ERROR:
                // video download error
                errorType = AdError2.ErrorType.NETWORK_ERROR;
                break;
            default:
                errorType = AdError2.ErrorType.UNKNOWN;
        }

        // The message is the constant's name, then a separator from StringDecoder, then the code's
        // toString.
        return new AdError2(
                this.adapter,
                errorType,
                moPubErrorCode.name() + StringDecoder.decode("") + moPubErrorCode.toString()
        );
    }

    public final void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    public final void notifyError(final MoPubErrorCode moPubErrorCode) {
        // The error is built even when no listener is set, so a null code throws here either way.
        AdError2 adError = this.toAdError(moPubErrorCode);
        if (this.listener != null) {
            this.listener.onAdLoadFailed(adError);
        }
    }

}
