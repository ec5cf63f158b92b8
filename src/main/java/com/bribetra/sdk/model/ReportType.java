package com.bribetra.sdk.model;

// The reports the SDK sends about a placement's chain.
public enum ReportType {
    /**
     * Declaration order fixes ordinal(): REQUEST_INFO is 0 and PLACEMENT_STATUS is 1.
     */
    REQUEST_INFO,
    PLACEMENT_STATUS
}
