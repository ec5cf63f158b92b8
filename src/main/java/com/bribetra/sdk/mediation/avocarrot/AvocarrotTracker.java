/*
 * Wraps a ManifestChecker named after the mediation provider and checks the app manifest for what
 * Avocarrot needs. verifyManifest checks one decoded permission and two decoded service entries:
 * the first with two required attributes, the second with one. The interstitial adapter also uses
 * the tracker field directly for an activity check.
 */
package com.bribetra.sdk.mediation.avocarrot;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import decoder.StringDecoder;

import java.util.HashMap;

public final class AvocarrotTracker {

    ManifestChecker tracker = null;

    public AvocarrotTracker(MediationContext mediationContext, Context context) {
        this.tracker = new ManifestChecker(mediationContext.getProvider().getName(), context);
    }

    final void verifyManifest() {
        this.tracker.checkPermission(StringDecoder.decode(""));

        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkServiceWithDetails(StringDecoder.decode(""), attributes, null);

        HashMap<String, String> attributes1 = new HashMap<>();
        attributes1.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkServiceWithDetails(StringDecoder.decode(""), attributes1, null);
    }
}
