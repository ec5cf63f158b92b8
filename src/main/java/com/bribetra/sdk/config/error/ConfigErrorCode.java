package com.bribetra.sdk.config.error;

// Errors of the ad XML config, with the numeric codes that tracking error URLs carry.
public enum ConfigErrorCode {
    /**
     * Two entries share 101, so a code does not identify a single entry.
     */
    PARSE_ERROR(100),
    NO_ROOT_ELEMENT(101),
    INVALID_VALUE(101),
    IO_ERROR(301),
    PLAYBACK_ERROR(405);

    public final int code;

    ConfigErrorCode(int code) {
        this.code = code;
    }
}
