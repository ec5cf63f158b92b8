package com.moat.analytics.mobile.ogury;

import android.media.MediaPlayer;

// The playback tracker that MoatAnalytics hands out: follows an android.media.MediaPlayer.
public final class MediaPlayerTracker extends PlaybackTracker {
    private final MediaPlayer player;

    MediaPlayerTracker(String partnerCode, MediaPlayer player) {
        super(partnerCode);
        this.player = player;
    }

    @Override
    Integer getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    Integer getDuration() {
        return player.getDuration();
    }

    @Override
    boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    boolean isReady() {
        // Checks only that a player was given, not its state. Player calls that throw are counted
        // as failures by updatePlayback.
        return player != null;
    }
}
