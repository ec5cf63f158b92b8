package com.bribetra.sdk.manager.event;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.click.ClickConfig;

// What a click tracker reports its click events with: the SDK config, the click limits of the format, the session.
public final class AdManager {
    public final AdvertisingIdManager advertisingIdManager;
    public final ClickConfig limiter;
    public final SessionManager.Session session;

    public AdManager(AdvertisingIdManager advertisingIdManager, ClickConfig limiter) {
        this.advertisingIdManager = advertisingIdManager;
        this.limiter = limiter;
        // The session is taken once, at construction; a later new session isn't seen, and it is
        // null if none was ensured yet.
        this.session = SessionManager.getInstance().getSession();
    }
}
