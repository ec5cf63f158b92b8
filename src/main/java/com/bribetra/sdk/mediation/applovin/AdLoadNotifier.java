/*
 * Forwards ad load results from AppLovin callbacks to one AdListener2 and turns AppLovin's numeric
 * error codes into AdError2 types tagged with the owning ad object. Owners set the package-private
 * listener field directly, and while it is null every notification is dropped.
 */
package com.bribetra.sdk.mediation.applovin;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;

public final class AdLoadNotifier {

    /**
     * The ad object given by the owner, recorded as the source of each AdError2 built below.
     */
    private MediationContext network = null;
    AdListener2 listener = null;

    public AdLoadNotifier(MediationContext mediationContext) {
        this.network = mediationContext;
    }

    public final void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    public final void notifyFailed(int errorCode) {
        if (this.listener != null) {
            // Maps the AppLovin error code to an error type
            AdError2.ErrorType errorType;
            // Example: 204 becomes NO_FILL, -102 or -103 become NETWORK_ERROR, and any other code
            // such as -1 becomes INTERNAL_ERROR; the raw code is kept as the error's text.
            switch (errorCode) {
                case 204:
                    errorType = AdError2.ErrorType.NO_FILL;
                    break;
                case -103:
                case -102:
                    errorType = AdError2.ErrorType.NETWORK_ERROR;
                    break;
                default:
                    errorType = AdError2.ErrorType.INTERNAL_ERROR;
                    break;
            }
            AdError2 error = new AdError2(this.network, errorType, Integer.toString(errorCode));
            this.listener.onAdLoadFailed(error);
        }
    }
}
