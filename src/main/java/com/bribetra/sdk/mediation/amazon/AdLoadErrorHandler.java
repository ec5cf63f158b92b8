/*
 * Passes Amazon ad load results on to the mediation layer's AdListener2. It turns Amazon error
 * codes into AdError2 types and ties each error to the ad given at construction. Both notify
 * methods do nothing while callback is null.
 */
package com.bribetra.sdk.mediation.amazon;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.amazon.device.ads.AdError;

import decoder.StringDecoder;

/**
 * Gère l'erreur de chargement des pubs de Amazon.
 */
public final class AdLoadErrorHandler {

    /**
     * Assigned directly by the owning ad's setLoadListener, which is why it is package-private.
     */
    AdListener2 callback = null;
    private MediationContext listener = null;

    public AdLoadErrorHandler(MediationContext listener) {
        this.listener = listener;
    }

    public void notifyLoaded() {
        if (this.callback != null)
            this.callback.onAdLoaded();
    }

    public void notifyFailed(AdError adError) {
        if (this.callback != null) {
            // Defaults to INTERNAL_ERROR; the INTERNAL_ERROR case and any code not listed keep
            // this value.
            AdError2.ErrorType type = AdError2.ErrorType.INTERNAL_ERROR;

            switch (adError.getCode()) {
                case REQUEST_ERROR:
                    type = AdError2.ErrorType.INTEGRATION_ERROR;
                    break;

                // Timeouts and network failures both map to NETWORK_ERROR.
                case NETWORK_TIMEOUT:
                case NETWORK_ERROR:
                    type = AdError2.ErrorType.NETWORK_ERROR;
                    break;

                case NO_FILL:
                    type = AdError2.ErrorType.NO_FILL;
                    break;

                case INTERNAL_ERROR:
                    break;
            }

            // The description joins the Amazon error code, a decoded string and the Amazon
            // message.
            String description = adError.getCode()
                    + StringDecoder.decode("")
                    + adError.getMessage();

            // The error points at the ad object passed to the constructor, not at the Amazon Ad.
            AdError2 error = new AdError2(this.listener, type, description);
            this.callback.onAdLoadFailed(error);
        }
    }

}
