// Stand-in for the Amazon Mobile Ads client (com.amazon.device.ads): no ad service, only the members this project calls.
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode { REQUEST_ERROR, NETWORK_TIMEOUT, NETWORK_ERROR, NO_FILL, INTERNAL_ERROR }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() { return code; }

    public String getMessage() { return message; }
}
