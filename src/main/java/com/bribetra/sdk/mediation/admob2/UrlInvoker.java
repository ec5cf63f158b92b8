package com.bribetra.sdk.mediation.admob2;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

// The manifest check of an AdMob ad, under its network's name.
public final class UrlInvoker {
    public final ManifestChecker request;

    public UrlInvoker(MediationContext ad, Context context) {
        // The ad's provider must already be set; the check is named after its getName().
        this.request = new ManifestChecker(ad.getProvider().getName(), context);
    }
}
