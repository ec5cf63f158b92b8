// Stand-in for the AerServ client (com.aerserv.sdk): no ad service, only the members this project calls.
package com.aerserv.sdk;

import java.util.Collections;

public final class AerServInterstitial {
    private AerServConfig config;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        config.preload();
    }

    /** Shows and dismisses at once: there is no ad to show. */
    public void show() {
        if (config == null) return;
        config.fire(AerServEvent.AD_IMPRESSION, Collections.emptyList());
        config.fire(AerServEvent.AD_DISMISSED, Collections.emptyList());
    }

    public void kill() { config = null; }
}
