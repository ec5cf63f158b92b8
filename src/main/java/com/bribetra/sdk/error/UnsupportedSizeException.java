package com.bribetra.sdk.error;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.MediationContext;

// A banner size that the ad's network does not serve.
public final class UnsupportedSizeException extends RuntimeException {
    public UnsupportedSizeException(MediationContext ad, AdFormat2 format) {
        super("Banner size " + format + " not supported by " + ad.getProvider().getName());
    }
}
