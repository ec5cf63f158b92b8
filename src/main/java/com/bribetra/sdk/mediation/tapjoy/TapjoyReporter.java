/*
 * Checks that the host app is set up for Tapjoy and fails init if it is not. sendInitReport
 * records checks on a ManifestChecker named after the provider: two permissions, four activity
 * declarations, each with its own rules map, and one class lookup. Only after all of them does it
 * call throwIfIssues, so every finding is gathered before any failure.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

import java.util.HashMap;

public final class TapjoyReporter {

    //region Champs privés
    private ManifestChecker reporter = null;
    //endregion

    public TapjoyReporter(MediationContext context, Context androidContext) {
        // The provider name comes through the MediationContext, so the adapter must already hold
        // its provider when the reporter is built.
        this.reporter = new ManifestChecker(context.getProvider().getName(), androidContext);
    }

    //region Public methods
    public final void sendInitReport() {
        this.reporter.checkPermission(StringDecoder.decode(""));
        this.reporter.checkPermission(StringDecoder.decode(""));

        {
            // Each block builds a fresh rules map, so one activity's rules never carry over into
            // the next check.
            HashMap<String, String> rules = new HashMap<>();
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));

            this.reporter.checkActivity(StringDecoder.decode(""), rules);
        }
        {
            HashMap<String, String> rules = new HashMap<>();
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));

            this.reporter.checkActivity(StringDecoder.decode(""), rules);
        }
        {
            HashMap<String, String> rules = new HashMap<>();
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));

            this.reporter.checkActivity(StringDecoder.decode(""),
                    rules);
        }
        {
            HashMap<String, String> rules = new HashMap<>();
            rules.put(StringDecoder.decode(""), StringDecoder.decode(""));

            this.reporter.checkActivity(StringDecoder.decode(""), rules);
        }

        this.reporter.checkClassExists(StringDecoder.decode(""));

        // Called last, so every permission, activity and class check has been recorded before it
        // runs.
        this.reporter.throwIfIssues();
    }
    //endregion
}
