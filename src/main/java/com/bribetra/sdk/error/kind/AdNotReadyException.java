package com.bribetra.sdk.error.kind;

// Asked for an ad while its chain is still loading.
public final class AdNotReadyException extends AdResult {
    public AdNotReadyException() {
        // The code is "not-ready", distinct from "loading" of AdLoadingException.
        super("not-ready", "The ad is still loading");
    }
}
