package com.moat.analytics.mobile.ogury;

import android.media.MediaPlayer;

// The tracker's public entry: start it once, then ask it for a tracker per video player.
public abstract class MoatAnalytics {
    private static MoatAnalytics instance;

    public static synchronized MoatAnalytics getInstance() {
        if (instance == null) {
            // Always a MoatAnalyticsImpl; ConfigManager casts the instance to it to read forceOn.
            instance = new MoatAnalyticsImpl();
        }
        return instance;
    }

    // forceOn: report events even while the remote config keeps tracking off.
    public abstract void start(boolean forceOn);

    public abstract MediaPlayerTracker createMediaPlayerTracker(String partnerCode, MediaPlayer player);
}
