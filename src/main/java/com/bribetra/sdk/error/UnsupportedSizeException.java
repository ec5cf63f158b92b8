package com.bribetra.sdk.error;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.MediationContext;

// A banner asked for a format that its network cannot show.
public final class UnsupportedSizeException extends RuntimeException {
    public UnsupportedSizeException(MediationContext ad, AdFormat2 format) {
        // The message is the provider's name and the format, for example "name: BANNER_SMALL".
        super(ad.getProvider().getName() + ": " + format);
    }
}
