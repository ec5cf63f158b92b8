package com.bribetra.sdk.mediation.inmobi;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.inmobi.ads.InMobiAdRequestStatus;

/**
 * Notificateur de chargement de publicité InMobi.
 */
public final class AdLoadNotifier {

    private MediationContext adapter = null;
    AdListener2 listener = null;

    public AdLoadNotifier(MediationContext adapter) {
        this.adapter = adapter;
    }

    /**
     * Indique que le chargement de la publicité s'est déroulée avec succès.
     */
    public final void notifySuccess() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * Indique que le chargement de la publicité n'a pas pu se dérouler correctement.
     *
     * @param error l'erreur survenue lors du chargement.
     */
    public final void notifyFailure(InMobiAdRequestStatus error) {
        AdError2.ErrorType errorType = AdError2.ErrorType.INTERNAL_ERROR;

        switch (error.getStatusCode()) {
            case NO_FILL:
                errorType = AdError2.ErrorType.NO_FILL;
                break;

            case REQUEST_PENDING:
            case REQUEST_TIMED_OUT:
            case NETWORK_UNREACHABLE:
                errorType = AdError2.ErrorType.NETWORK_ERROR;
                break;

            case AD_ACTIVE:
            case REQUEST_INVALID:
                errorType = AdError2.ErrorType.INVALID_REQUEST;
                break;

            case INTERNAL_ERROR:
            case SERVER_ERROR:
            case EARLY_REFRESH_REQUEST:
                errorType = AdError2.ErrorType.INTERNAL_ERROR;
                break;
        }
        if (this.listener != null) {
            final AdError2 e = new AdError2(this.adapter, errorType, error.getStatusCode().name());
            this.listener.onAdLoadFailed(e);
        }
    }

}
