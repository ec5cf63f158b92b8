/*
 * Checks that the host app declares what a mediated provider needs before it is used. The
 * constructor builds a ManifestChecker from the provider's name and the Android context. configure
 * then runs a fixed series of checks through it: permissions, activities and services described by
 * attribute maps and sections, and one class. throwIfIssues is called only after all of them.
 */
package com.bribetra.sdk.mediation.config;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import decoder.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsConfigurator {
    /**
     * Assigned once in the constructor, so configure depends on the constructor having run.
     */
    private ManifestChecker reporter = null;

    public AnalyticsConfigurator(MediationContext mContext, Context context) {
        // A null provider from mContext would fail here with a NullPointerException, before any
        // check can run.
        this.reporter = new ManifestChecker(mContext.getProvider().getName(), context);
    }

    public final void configure() {

        this.reporter.checkPermission(StringDecoder.decode(""));

        this.reporter.checkPermission(StringDecoder.decode(""));

        this.reporter.checkPermission(StringDecoder.decode(""));

        // Each check below gets its own new map and Section, so entries put for one check are
        // never carried into the next.
        Map<String, String> headAttributes;
        headAttributes = new HashMap<>(2);
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        ManifestChecker.Section headSection = new ManifestChecker.Section();
        this.reporter.checkActivity(StringDecoder.decode(""), headAttributes,
                Arrays.asList(headSection));

        headAttributes = new HashMap<>(2);
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headSection = new ManifestChecker.Section();
        this.reporter.checkActivity(StringDecoder.decode(""), headAttributes, Arrays.asList(headSection));

        headAttributes = new HashMap<>(2);
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headSection = new ManifestChecker.Section();
        this.reporter.checkActivity(StringDecoder.decode(""), headAttributes, Arrays.asList(headSection));

        headAttributes = new HashMap<>(1);
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headSection = new ManifestChecker.Section();
        // This is the only check whose Section is given an entry; every other check passes an
        // empty Section.
        headSection.entries.add(StringDecoder.decode(""));
        this.reporter.checkActivity(StringDecoder.decode(""), headAttributes, Arrays.asList(headSection));

        headAttributes = new HashMap<>(1);
        headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        headSection = new ManifestChecker.Section();
        this.reporter.checkServiceWithDetails(StringDecoder.decode(""), headAttributes, Arrays.asList(headSection));

        // This second service check runs only on API 21 (Lollipop) or newer; older devices skip it
        // entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            headAttributes = new HashMap<>(2);
            headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
            headAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
            headSection = new ManifestChecker.Section();
            this.reporter.checkServiceWithDetails(StringDecoder.decode(""), headAttributes, Arrays.asList(headSection));
        }

        this.reporter.checkClassExists(StringDecoder.decode(""));

        // Placed after every check, so each check above runs before any issue is raised.
        this.reporter.throwIfIssues();
    }
}
