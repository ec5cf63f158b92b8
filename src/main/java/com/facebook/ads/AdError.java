package com.facebook.ads;

import com.facebook.ads.internal.protocol.AdErrorType;

// The error an ad listener receives: a code and a message.
public class AdError {
    public static final AdError CACHE_ERROR = new AdError(2002, "Cache error");
    public static final AdError SHOW_CALLED_BEFORE_LOAD_ERROR = new AdError(2009, "Show called before the ad was loaded");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The code comes from the wrapper's error type and the message from the wrapper itself.
     */
    public static AdError getAdErrorFromWrapper(com.facebook.ads.internal.protocol.a wrapper) {
        return new AdError(wrapper.a().getErrorCode(), wrapper.b());
    }

    public static AdError internalError(int errorCode) {
        // Any code is accepted; the message is always the internal-error default.
        return new AdError(errorCode, AdErrorType.INTERNAL_ERROR.getDefaultErrorMessage());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
