// Stand-in for the InMobi client (com.inmobi): no ad service, only the members this project calls.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL, REQUEST_PENDING, REQUEST_TIMED_OUT, NETWORK_UNREACHABLE, AD_ACTIVE, REQUEST_INVALID, INTERNAL_ERROR,
        SERVER_ERROR, EARLY_REFRESH_REQUEST
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) { this.statusCode = statusCode; }

    public StatusCode getStatusCode() { return statusCode; }
}
