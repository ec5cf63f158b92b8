package com.bribetra.sdk.error.kind;

import com.bribetra.sdk.mediation.AdError2;

// A network's ad failed to show or play.
public final class MediationAdResult extends AdResult {
    public MediationAdResult(AdError2 error) {
        // String.valueOf turns a null error into the text "null".
        super("mediation", String.valueOf(error));
    }
}
