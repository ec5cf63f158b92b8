/*
 * Runs the manifest checks for this integration. Two permission checks and three activity checks,
 * each activity with its own map of attribute name-value pairs, go to a ManifestChecker built from
 * the provider's name and the given context. throwIfIssues is called only after every check.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

import java.util.HashMap;

public final class ReportSender {

    private ManifestChecker reporter = null;

    public ReportSender(MediationContext mediationContext, Context context) {
        this.reporter = new ManifestChecker(mediationContext.getProvider().getName(), context);
    }

    public final void sendReports() {
        this.reporter.checkPermission(StringDecoder.decode(""));
        this.reporter.checkPermission(StringDecoder.decode(""));

        // Each map's initial capacity matches its entry count: two here and three for each of the
        // next two maps.
        HashMap<String, String> firstAttributes = new HashMap<String, String>(2);
        firstAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        firstAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.reporter.checkActivity(StringDecoder.decode(""), firstAttributes);

        HashMap<String, String> secondAttributes = new HashMap<String, String>(3);
        secondAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        secondAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        secondAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.reporter.checkActivity(StringDecoder.decode(""), secondAttributes);

        HashMap<String, String> thirdAttributes = new HashMap<String, String>(3);
        thirdAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        thirdAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        thirdAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.reporter.checkActivity(StringDecoder.decode(""), thirdAttributes);

        // Placed after all the checks, so every permission and activity check has run before this
        // call.
        this.reporter.throwIfIssues();
    }

}
