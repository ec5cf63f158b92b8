package com.bribetra.sdk.data;

import com.bribetra.sdk.f.a.source.RequestType;

// Whether an ad's payload is markup to show or a plain value, with the kind of source it makes.
public enum Category {
    /**
     * Each category fixes the RequestType of the source it makes.
     */
    PAYLOAD(RequestType.WEB),
    DEFAULT(RequestType.DEFAULT);

    public final RequestType format;

    Category(RequestType format) {
        this.format = format;
    }
}
