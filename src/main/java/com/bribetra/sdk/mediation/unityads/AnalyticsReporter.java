/*
 * Checks that the host app's manifest declares what one mediation provider needs, using a
 * ManifestChecker labeled with that provider's name. sendReport checks two permissions and two
 * activity declarations, then calls throwIfIssues once all four checks have run.
 */
package com.bribetra.sdk.mediation.unityads;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {

    private ManifestChecker analytics = null;

    public AnalyticsReporter(MediationContext mediationContext, Context androidContext) {
        this.analytics = new ManifestChecker(mediationContext.getProvider().getName(), androidContext);
    }

    public void sendReport() {
        this.analytics.checkPermission(StringDecoder.decode(""));
        this.analytics.checkPermission(StringDecoder.decode(""));

        // Holds the name and value pairs that each checkActivity call compares against.
        Map<String, String> infos = new HashMap<>();

        infos.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        infos.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );

        infos.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );

        // At this point the map holds three entries.
        this.analytics.checkActivity(StringDecoder.decode(""), infos);

        // The same map is reused with one more entry for the second requirement.
        infos.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );

        this.analytics.checkActivity(StringDecoder.decode(""), infos);

        // Runs last, so all four checks are made before any issue is raised.
        this.analytics.throwIfIssues();
    }

}
