package com.bribetra.sdk.mediation.flurry;

import android.content.Context;

import com.flurry.android.FlurryAgent;

// Keeps the Flurry session open while at least one ad of the network is in use.
public final class SessionLifecycle {
    private int users = 0;
    private Context context = null;

    public synchronized void start(Context context) {
        // Only the first user opens the session. The application context is kept so no activity is
        // held by the session.
        if (this.users++ == 0) {
            this.context = context.getApplicationContext();
            FlurryAgent.onStartSession(this.context);
        }
    }

    public synchronized void stop() {
        // The guard keeps an extra stop() from going below zero; the last user ends the session
        // with the stored context.
        if (this.users > 0 && --this.users == 0) {
            FlurryAgent.onEndSession(this.context);
            this.context = null;
        }
    }
}
