package com.bribetra.sdk.mediation;

// An error of a mediation ad: its kind and, when known, a message or cause.
public class AdError2 {
    public enum ErrorType {
        NO_FILL,
        LOAD_ERROR,
        DISPLAY_FAILED,
        NETWORK_ERROR,
        INTERNAL_ERROR,
        INTEGRATION_ERROR,
        INVALID_REQUEST,
        UNKNOWN
    }

    public final MediationContext ad;
    public final ErrorType type;
    public final String message;

    public AdError2(MediationContext ad, ErrorType type) {
        this(ad, type, (String) null);
    }

    public AdError2(MediationContext ad, ErrorType type, String message) {
        this.ad = ad;
        this.type = type;
        this.message = message;
    }

    public AdError2(MediationContext ad, ErrorType type, Throwable cause) {
        // String.valueOf turns a null cause into the text "null", so message is never null here.
        this(ad, type, String.valueOf(cause));
    }

    @Override
    public String toString() {
        // NO_FILL with message "timeout" prints "NO_FILL: timeout"; without a message it prints
        // just "NO_FILL".
        return this.message == null ? String.valueOf(this.type) : this.type + ": " + this.message;
    }
}
