package com.bribetra.sdk.error;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.MediationContext;

// A banner size that the ad's network does not serve; unchecked, as it leaves an ad's load().
public final class UnsupportedSizeException extends RuntimeException {
    public UnsupportedSizeException(MediationContext ad, AdFormat2 format) {
        super(ad.getProvider().getName() + ": " + format);
    }
}
