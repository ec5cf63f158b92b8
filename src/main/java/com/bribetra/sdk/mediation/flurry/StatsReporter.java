/*
 * Checks the host app's manifest for the entries the Flurry integration needs, using a
 * ManifestChecker named after the provider. It checks two permissions and an activity with a
 * one-entry description map.
 */
package com.bribetra.sdk.mediation.flurry;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

import java.util.HashMap;

public final class StatsReporter {

    private ManifestChecker tracker;

    public StatsReporter(MediationContext provider, Context context) {
        this.tracker = new ManifestChecker(provider.getProvider().getName(), context);
    }

    public void sendReport() {
        this.tracker.checkPermission(StringDecoder.decode(""));
        this.tracker.checkPermission(StringDecoder.decode(""));
        HashMap<String, String> descriptions = new HashMap<>();
        descriptions.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        this.tracker.checkActivity(
                StringDecoder.decode(""),
                descriptions
        );
        // The checks above only record what they find, and this call throws if any problem was
        // recorded.
        this.tracker.throwIfIssues();
    }
}
