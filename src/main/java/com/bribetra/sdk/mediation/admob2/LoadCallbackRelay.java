package com.bribetra.sdk.mediation.admob2;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.google.android.gms.ads.AdRequest;

/**
 * Relais entre la demande de chargement de publicité et l'appel des callback de réponse.
 */
public final class LoadCallbackRelay {

    private MediationContext owner = null;
    AdListener2 listener = null;

    public LoadCallbackRelay(MediationContext pOwner) {
        this.owner = pOwner;
    }

    /**
     * Appelé quand la publicité s'est chargé.
     */
    public final void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Appelé quand la publicité a échoué à se charger.
     *
     * @param code code d'erreur propre à AdMob.
     * @see com.google.android.gms.ads.AdRequest
     */
    public final void notifyFailed(int code) {
        if (listener != null) {
            AdError2.ErrorType errorType = AdError2.ErrorType.INTERNAL_ERROR;

            switch (code) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorType = AdError2.ErrorType.INTERNAL_ERROR;
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorType = AdError2.ErrorType.INVALID_REQUEST;
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorType = AdError2.ErrorType.NETWORK_ERROR;
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorType = AdError2.ErrorType.NO_FILL;
                    break;
            }

            AdError2 error = new AdError2(this.owner, errorType, Integer.toString(code));
            listener.onAdLoadFailed(error);
        }
    }

}
