/*
 * Turns Tapjoy placement request outcomes into load-listener callbacks, and skips each one while
 * no listener is set. A successful request with no content reports no fill, a failed request
 * reports a network error built from Tapjoy's code and message, and ready content reports loaded.
 */
package com.bribetra.sdk.mediation.tapjoy;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

import strings.StringDecoder;

public final class TapjoyPlacementDelegate {

    //region Champs
    private MediationContext context;
    AdListener2 listener = null;
    //endregion

    public TapjoyPlacementDelegate(MediationContext context) {
        this.context = context;
    }

    public final void notifyRequestSuccess(final TJPlacement placement) {
        // A successful request that does have content reports nothing here; the loaded callback
        // comes later from notifyContentReady.
        if (!placement.isContentAvailable() && (this.listener != null)) {
            AdError2 adError = new AdError2(this.context, AdError2.ErrorType.NO_FILL);
            this.listener.onAdLoadFailed(adError);
        }
    }

    public final void notifyRequestFailure(final TJError error) {
        if (this.listener != null) {
            AdError2 adError = new AdError2(
                    this.context,
                    AdError2.ErrorType.NETWORK_ERROR,
                    error.code + StringDecoder.decode("")
                            + error.message
            );
            this.listener.onAdLoadFailed(adError);
        }
    }

    public final void notifyContentReady() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }
}
