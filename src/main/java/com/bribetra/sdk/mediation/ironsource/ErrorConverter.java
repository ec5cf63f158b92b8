/*
 * Translates IronSource errors into the SDK's AdError2 values and forwards load results to one
 * AdListener2. The owning adapter passes itself as the MediationContext attached to every AdError2
 * built here, and it sets listener directly. notifyAvailable and notifyUnavailable hand that
 * listener to ThreadUtil.dispatch with a callback that casts it back to AdListener2.
 */
package com.bribetra.sdk.mediation.ironsource;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.Callback;
import com.ironsource.mediationsdk.logger.IronSourceError;

import strings.StringDecoder;

public final class ErrorConverter {

    MediationContext adapter = null;
    /**
     * Assigned from outside by the owning adapter's setLoadListener and null until then; both
     * notify methods pass whatever it holds at the moment they are called.
     */
    AdListener2 listener = null;

    public ErrorConverter(MediationContext adapter) {
        this.adapter = adapter;
    }

    // Maps IronSource error codes to the SDK's error types.
    public final AdError2 convertError(final IronSourceError error) {
        AdError2.ErrorType errorType;

        int errorCode = error.getErrorCode();
        // This test must come before the INTEGRATION_ERROR branch. A 508 whose message contains
        // the decoded text becomes NO_FILL, while a 508 without it falls through to
        // INTEGRATION_ERROR. 509 and 510 are NO_FILL whatever the message says.
        if ((
                errorCode == 508
                        &&
                        error.getErrorMessage().contains(StringDecoder.decode(""))
        )
                ||
                errorCode == 510 || errorCode == 509
                ) {
            errorType = AdError2.ErrorType.NO_FILL;
        } else if (errorCode == 520) {
            errorType = AdError2.ErrorType.NETWORK_ERROR;
        } else if (
                errorCode == 508
                        ||
                        errorCode == 505
                        ||
                        errorCode == 506
                        ||
                        errorCode == 501
                        ||
                        errorCode == 524
                ) {
            errorType = AdError2.ErrorType.INTEGRATION_ERROR;
        } else {
            errorType = AdError2.ErrorType.UNKNOWN;
        }
        // The resulting message is the numeric code, then a decoded separator, then IronSource's
        // own message.
        return new AdError2(this.adapter, errorType, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMessage());
    }

    public final void notifyAvailable() {
        ThreadUtil.dispatch(StringDecoder.decode(""), this.listener, new Callback() {
            @Override
            public final void call(Object object) {
                ((AdListener2) object).onAdLoaded();
            }
        });
    }

    public final void notifyUnavailable() {
        ThreadUtil.dispatch(StringDecoder.decode(""), this.listener, new Callback() {
            @Override
            public final void call(Object object) {
                ((AdListener2) object).onAdLoadFailed(new AdError2(ErrorConverter.this.adapter, AdError2.ErrorType.NO_FILL));
            }
        });
    }

}
