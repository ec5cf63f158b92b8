/*
 * Runs manifest checks for one mediation provider in a fixed order: one permission check, then
 * four activity checks, each with its own one-entry metadata map, and last throwIfIssues. The
 * checker is named after the context's provider and bound to the given Android context.
 */
package com.bribetra.sdk.mediation.aerserv;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import decoder.StringDecoder;

import java.util.HashMap;

public final class TrackingReporter {

    private ManifestChecker tracker = null;

    public TrackingReporter(MediationContext mediationContext, Context applicationContext) {
        // The provider name comes from the mediation context, so each adapter's checks are filed
        // under its provider.
        this.tracker = new ManifestChecker(mediationContext.getProvider().getName(), applicationContext);
    }

    public void reportInitialEvents() {
        HashMap<String, String> metadata = null;

        this.tracker.checkPermission(StringDecoder.decode(""));

        // A new map for each check means each checkActivity call receives only its own entry.
        metadata = new HashMap<String, String>();
        metadata.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkActivity(StringDecoder.decode(""), metadata);

        metadata = new HashMap<String, String>();
        metadata.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkActivity(StringDecoder.decode(""), metadata);

        metadata = new HashMap<String, String>();
        metadata.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkActivity(StringDecoder.decode(""), metadata);

        metadata = new HashMap<String, String>();
        metadata.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkActivity(StringDecoder.decode(""), metadata);

        // Runs last, after all five checks, so every found issue is gathered before any is raised.
        this.tracker.throwIfIssues();
    }

}
