package com.bribetra.sdk.manager;

import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.Logger;

// The format and placement a manager's requests and reports are about.
public final class ChainContext {
    public final AdFormat format;
    /**
     * Null until a manager sets it; BannerManager sets it to its banner size.
     */
    public AdContext type = null;

    public ChainContext(AdFormat format) {
        this.format = format;
    }

    // Logs an event of an ad of this format: shown, clicked or closed.
    public void markLoaded(MediationContext ad, boolean fromCache) {
        // A null ad logs null as the provider instead of throwing; fromCache adds a "(cached)"
        // suffix.
        Logger.info("%s ad event from %s%s", this.format.key, ad == null ? null : ad.getProvider().getName(),
                fromCache ? " (cached)" : "");
    }
}
