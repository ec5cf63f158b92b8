package com.facebook.ads.internal.cache2;

// Priority of an analytics event: primary events are sent soon, secondary ones with the next batch.
public enum ErrorCode {
    PRIMARY(0),
    SECONDARY(1);

    /**
     * Set per constant, so it does not follow ordinal() when constants move: PRIMARY 0, SECONDARY
     * 1.
     */
    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
