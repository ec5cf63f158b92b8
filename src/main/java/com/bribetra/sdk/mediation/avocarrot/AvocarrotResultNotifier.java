/*
 * Turns Avocarrot load outcomes into calls on a mediation AdListener2, and is used by both the
 * banner and interstitial adapters. Their setLoadListener sets listener, and nothing is sent while
 * it is null.
 */
package com.bribetra.sdk.mediation.avocarrot;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.avocarrot.sdk.mediation.ResponseStatus;

public final class AvocarrotResultNotifier {

    private MediationContext provider = null;
    AdListener2 listener = null;

    public AvocarrotResultNotifier(MediationContext provider) {
        this.provider = provider;
    }

    public final void onAdFailed(ResponseStatus m) {
        if (this.listener != null) {
            this.listener.onAdLoadFailed(this.toError(m));
        }
    }

    public final void onAdLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * EMPTY maps to NO_FILL, while OK, ERROR and any other status map to UNKNOWN. The status name
     * becomes the error message.
     */
    public final AdError2 toError(ResponseStatus status) {
        AdError2.ErrorType result = AdError2.ErrorType.UNKNOWN;
        switch (status) {
            case EMPTY:
                result = AdError2.ErrorType.NO_FILL;
                break;
            case OK:
            case ERROR:
                result = AdError2.ErrorType.UNKNOWN;
                break;
        }
        return new AdError2(this.provider, result, status.toString());
    }

}
