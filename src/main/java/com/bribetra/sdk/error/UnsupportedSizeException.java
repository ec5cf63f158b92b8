package com.bribetra.sdk.error;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.MediationContext;

// A banner size that a network's banner cannot show.
public class UnsupportedSizeException extends RuntimeException {

    public UnsupportedSizeException(MediationContext ad, AdFormat2 format) {
        super(ad.getProvider().getName() + ": unsupported banner size " + format);
    }
}
