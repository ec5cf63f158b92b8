/*
 * Checks the host app's manifest for what the MoPub integration declares it needs: one permission
 * and five activities, each activity paired with a single-entry attribute map. Issues are reported
 * under the provider name taken from the mediation context. reportAll queues every check and ends
 * with throwIfIssues.
 */
package com.bribetra.sdk.mediation.mopub;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import decoder.StringDecoder;

import java.util.HashMap;

public final class MopubEventReporter {

    ManifestChecker reporter;

    public MopubEventReporter(final MediationContext mediationContext, final Context context) {
        // The checker is bound at construction to the provider's name and the given context, and
        // reportAll reuses it.
        this.reporter = new ManifestChecker(mediationContext.getProvider().getName(), context);
    }

    public final void reportAll() {
        this.reporter.checkPermission(StringDecoder.decode(""));
        this.reporter.checkActivity(
                StringDecoder.decode(""),
                new HashMap<String, String>() {{
                    this.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }}
        );
        this.reporter.checkActivity(
                StringDecoder.decode(""),
                new HashMap<String, String>() {{
                    this.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }}
        );
        this.reporter.checkActivity(
                StringDecoder.decode(""),
                new HashMap<String, String>() {{
                    this.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }}
        );
        this.reporter.checkActivity(
                StringDecoder.decode(""),
                new HashMap<String, String>() {{
                    this.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }}
        );
        this.reporter.checkActivity(
                StringDecoder.decode(""),
                new HashMap<String, String>() {{
                    this.put(StringDecoder.decode(""), StringDecoder.decode(""));
                }}
        );
        // Called after every permission and activity check above.
        this.reporter.throwIfIssues();
    }

}
