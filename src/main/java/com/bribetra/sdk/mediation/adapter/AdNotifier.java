package com.bribetra.sdk.mediation.adapter;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.ThrowableUtils;

/**
 * Classe responsable de la notification d'une action (chargement d'une publicité avec succès ou échec d'un
 * chargement de publicité) au médiateur.
 */
public final class AdNotifier {

    private MediationContext adapter = null;
    AdListener2 listener = null;

    /**
     * Construit une nouvelle instance de AdNotfier.
     * @param adapter est le médiateur rattaché au notifier.
     */
    public AdNotifier(MediationContext adapter) {
        this.adapter = adapter;
    }

    /**
     * Notifier l'événement de chargement d'une publicité réussi.
     */
    public final void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * Notifier l'événement d'échec lors du chargement d'une publicité.
     * @param e est l'erreur lors du chargement de la publicité.
     */
    public final void notifyFailed(Exception e) {
        if (this.listener != null) {
            AdError2 adError = new AdError2(
                    this.adapter,
                    AdError2.ErrorType.LOAD_ERROR,
                    ThrowableUtils.describe(e)
            );
            this.listener.onAdLoadFailed(adError);
        }
    }

}
