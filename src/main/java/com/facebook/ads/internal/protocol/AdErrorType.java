package com.facebook.ads.internal.protocol;

// Internal error kinds with the public error code and message that each one reports.
public enum AdErrorType {
    /**
     * -1 is also what protocol.a uses for a code that is not listed.
     */
    UNKNOWN_ERROR(-1, "Unknown error"),
    NETWORK_ERROR(1000, "Network error"),
    NO_FILL(1001, "No fill"),
    LOAD_TOO_FREQUENTLY(1002, "Ad was re-loaded too frequently"),
    CLEAR_TEXT_SUPPORT_NOT_ALLOWED(1003, "Clear text traffic is not permitted"),
    INTERNAL_ERROR(2001, "Internal error"),
    /**
     * The message holds %s; a caller that does not format it shows it as is.
     */
    MISSING_DEPENDENCIES_ERROR(2003, "Missing dependency: %s"),
    INTERSTITIAL_AD_TIMEOUT(2004, "Interstitial ad timed out"),
    AD_REQUEST_FAILED(2005, "Ad request failed"),
    IMAGE_CACHE_ERROR(2006, "Image could not be cached"),
    REMOTE_ADS_SERVICE_ERROR(2007, "Ads service error"),
    LOAD_CALLED_WHILE_SHOWING_AD(2008, "Load called while the ad is showing"),
    UNKNOWN_RESPONSE(2010, "Unknown response from the server"),
    PARSER_FAILURE(2011, "Response could not be parsed"),
    ERROR_MESSAGE(2012, "Error message from the server"),
    NO_ADAPTER_ON_LOAD(2013, "No adapter on load"),
    NO_ADAPTER_ON_START(2014, "No adapter on start"),
    AD_ALREADY_STARTED(2015, "Ad already started"),
    INTERSTITIAL_CONTROLLER_IS_NULL(2016, "Interstitial controller is null");

    private final int errorCode;
    private final String defaultErrorMessage;

    AdErrorType(int errorCode, String defaultErrorMessage) {
        this.errorCode = errorCode;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }

    /**
     * Linear search by code, so codes must stay unique or the first match wins. An unlisted code
     * returns fallback, which may be null.
     */
    public static AdErrorType adErrorTypeFromCode(int code, AdErrorType fallback) {
        for (AdErrorType type : values()) {
            if (type.errorCode == code) {
                return type;
            }
        }
        return fallback;
    }
}
