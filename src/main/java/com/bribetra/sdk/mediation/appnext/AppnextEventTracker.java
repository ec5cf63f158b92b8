/*
 * Checks that the host app's manifest declares what the Appnext integration needs. The constructor
 * builds a ManifestChecker labelled with the provider's name and stores the provider's version.
 * sendEvents runs two permission checks, three service checks and two activity checks, then calls
 * throwIfIssues. throwIfIssues runs only after all seven checks have been made.
 */
package com.bribetra.sdk.mediation.appnext;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * S'occupe des vérifications d'intégration Appnext
 */
public final class AppnextEventTracker {

    private String trackingId = null;
    private ManifestChecker tracker = null;

    /**
     * Constructeur
     *
     * @param provider l'adapter associé
     * @param context  le contexte
     */

    public AppnextEventTracker(MediationContext provider, Context context) {
        this.tracker =
                new ManifestChecker(provider.getProvider().getName(), context);
        this.trackingId =
                provider.getProvider().getVersion(context);
    }

    /**
     * Lance les vérifications
     */
    public final void sendEvents() {
        Map<String, String> activityProperties4ClassName = null;
        this.tracker.checkPermission(StringDecoder.decode(""));
        this.tracker.checkPermission(StringDecoder.decode(""));
        this.tracker.checkService(StringDecoder.decode(""));
        this.tracker.checkService(StringDecoder.decode(""));
        this.tracker.checkService(StringDecoder.decode(""));
        // The map is not cleared between the two activity checks. The second check therefore also
        // receives the first activity's entries, except where a later put uses the same key.
        activityProperties4ClassName = new HashMap<String, String>();
        activityProperties4ClassName.put(StringDecoder.decode(""), StringDecoder.decode(""));
        activityProperties4ClassName.put(StringDecoder.decode(""), StringDecoder.decode(""));
        activityProperties4ClassName.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkActivity(StringDecoder.decode(""), activityProperties4ClassName);
        activityProperties4ClassName.put(StringDecoder.decode(""), StringDecoder.decode(""));
        activityProperties4ClassName.put(StringDecoder.decode(""), StringDecoder.decode(""));
        activityProperties4ClassName.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.tracker.checkActivity(StringDecoder.decode(""), activityProperties4ClassName);
        // Called last, so every check above has run before any reported issue is raised.
        this.tracker.throwIfIssues();
    }

}
