package com.moat.analytics.mobile.ogury;

import android.media.MediaPlayer;

final class MoatAnalyticsImpl extends MoatAnalytics {
    volatile boolean forceOn;

    @Override
    public void start(boolean forceOn) {
        // Set before the refresh, so a config arriving from that fetch sees the new value. A
        // change takes effect only when a config is received.
        this.forceOn = forceOn;
        ConfigManager.getInstance().refreshIfExpired();
    }

    @Override
    public MediaPlayerTracker createMediaPlayerTracker(String partnerCode, MediaPlayer player) {
        return new MediaPlayerTracker(partnerCode, player);
    }
}
