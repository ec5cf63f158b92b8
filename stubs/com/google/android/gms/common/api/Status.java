// Stand-in for Google Play services (not served by any registry): the status of a call, 0 for success.
package com.google.android.gms.common.api;

public class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Negative codes fail here, unlike Play services.
     */
    public boolean isSuccess() {
        return statusCode == 0;
    }
}
