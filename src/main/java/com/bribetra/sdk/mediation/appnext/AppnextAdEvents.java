/*
 * Shared helper through which Appnext ad wrappers report load success and errors to the mediation
 * listeners. markLoaded sets the loaded flag and then calls the load listener. onError maps an
 * Appnext error message to an AdError2 type and routes it according to that flag. Before a load
 * succeeds, the error goes to the load listener as a load failure. Afterwards, it goes to the
 * interstitial or rewarded event listeners set on this helper.
 */
package com.bribetra.sdk.mediation.appnext;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdError2.ErrorType;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import decoder.StringDecoder;

/**
 * Représente un helper pour la gestion des events Appnext
 */
public final class AppnextAdEvents {

    /**
     * The owning adapter. onError casts it to AdapterContract or InterstitialAdapter, so it must
     * implement whichever of those listener types is set.
     */
    private MediationContext provider = null;
    AdListener2 listener = null;
    /**
     * Nothing in this class resets the flag once it is true, so every later error is treated as a
     * post-load error.
     */
    boolean loaded = false;
    InterstitialListener2 eventListener = null;
    AdapterEvents interstitialListener = null;

    /**
     * Constructeur
     *
     * @param provider l'adapter associé
     */

    public AppnextAdEvents(MediationContext provider) {
        this.provider = provider;
    }

    /**
     * Indique que la publicité est chargée
     */
    public final void markLoaded() {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * Gère le reporting des erreurs
     *
     * @param errorCode le message d'erreur
     */
    public final void onError(String errorCode) {
        // The comparisons run in order and the first match wins. A message that matches none of
        // them keeps UNKNOWN.
        AdError2.ErrorType type =
                ErrorType.UNKNOWN;
        if (StringDecoder.decode("").equals(errorCode)) {
            type = ErrorType.NO_FILL;
        } else if (StringDecoder.decode("").equals(errorCode)) {
            type = ErrorType.NETWORK_ERROR;
        } else if (StringDecoder.decode("").equals(errorCode)) {
            type = ErrorType.UNKNOWN;
        } else if (StringDecoder.decode("").equals(errorCode)) {
            type = ErrorType.NETWORK_ERROR;
        } else if (StringDecoder.decode("").equals(errorCode) ||
                StringDecoder.decode("").equals(errorCode)) {
            type = ErrorType.NO_FILL;
        } else if (StringDecoder.decode("").equals(errorCode)) {
            type = ErrorType.INVALID_REQUEST;
        }
        // After loading, the error goes to both event listeners when both are set, and each
        // receives the same AdError2 instance.
        if (this.loaded) {
            AdError2 error =
                    new AdError2(this.provider, type, errorCode);
            if (this.eventListener != null) {
                this.eventListener.onAdError((AdapterContract) this.provider, error);
            }
            if (this.interstitialListener != null) {
                this.interstitialListener.onError((InterstitialAdapter) this.provider, error);
            }
        } else {
            // Before loading, an error is dropped when no load listener is set.
            if (this.listener != null) {
                AdError2 error =
                        new AdError2(this.provider, type, errorCode);
                this.listener.onAdLoadFailed(error);
            }
        }
    }

}
