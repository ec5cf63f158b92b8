package com.bribetra.sdk.error.kind;

// Asked for an ad while its chain request is still running.
public final class AdLoadingException extends AdResult {
    public AdLoadingException() {
        // The code is "loading", distinct from "not-ready" of AdNotReadyException.
        super("loading", "The ad request is still running");
    }
}
