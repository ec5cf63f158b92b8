/*
 * Turns load-related AerServ events into calls on a shared load listener and records whether a
 * preload has finished. Each adapter owns one handler, sets its callback, sends every SDK event
 * here first and acts itself only on events for which handleEvent returns false.
 */
package com.bribetra.sdk.mediation.aerserv;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationContext;
import com.aerserv.sdk.AerServEvent;

import decoder.StringDecoder;

import java.util.List;

public final class AdEventHandler {

    private MediationContext listener = null;
    AdListener2 callback = null;
    /**
     * Set only by PRELOAD_READY and never reset here, so once set it stays true for this handler's
     * life.
     */
    boolean loaded = false;

    public AdEventHandler(MediationContext listener) {
        this.listener = listener;
    }

    public void dispatchResult(AdError2 adError) {
        if (this.callback != null) {
            this.callback.onAdLoadFailed(adError);
        }
    }

    /**
     * Returns true for PRELOAD_READY, AD_LOADED and AD_FAILED, which tells the caller to skip its
     * own switch.
     */
    public boolean handleEvent(AerServEvent event, List<Object> eventGroupList) {
        AdError2 adError = null;
        switch (event) {
            case PRELOAD_READY:
                this.loaded = true;
                if (this.callback != null) {
                    this.callback.onAdLoaded();
                }
                return true;
            // Consumed without a callback, so readiness waits for PRELOAD_READY.
            case AD_LOADED:
                return true;
            case AD_FAILED:
                String errorMessage = null;
                // An empty list or a non-String first element leaves the message null, which keeps
                // the type UNKNOWN.
                if (eventGroupList.size() > 0 && eventGroupList.get(0) instanceof String) {
                    errorMessage = (String) eventGroupList.get(0);
                }
                AdError2.ErrorType errorType = AdError2.ErrorType.UNKNOWN;
                if (StringDecoder.decode("").equals(errorMessage)) {
                    errorType = AdError2.ErrorType.NO_FILL;
                }
                adError = new AdError2(this.listener, errorType, errorMessage);
                this.dispatchResult(adError);
                return true;
            default:
                return false;
        }
    }

}
