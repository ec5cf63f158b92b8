package com.bribetra.sdk.session;

import android.net.Uri;
import android.view.SurfaceView;
import android.view.TextureView;

// The video player that the full-screen video ad and the native media view drive; PlayerListener hears its changes.
public interface AdRequest2 {
    /**
     * Every callback except onPlaying is handed the player that raised it, so one listener can
     * serve several players.
     */
    interface PlayerListener {
        void onReady(AdRequest2 player);

        void onPlaying();

        void onEnded(AdRequest2 player);

        void onError(AdRequest2 player, PlayerError error);
    }

    /**
     * COMPLETED and ERROR are the states with isFinal set.
     */
    AdState getState();

    void setVolume(float volume);

    void seekTo(long position);

    void setSource(Uri uri);

    void setSurfaceView(SurfaceView surfaceView);

    void setTextureView(TextureView textureView);

    void addListener(PlayerListener listener);

    void restart(boolean autoPlay);

    void release();

    void reset();

    int getVideoWidth();

    int getVideoHeight();

    String getPlayerName();

    void play();

    void pause();

    boolean isPlaying();

    long getPosition();
}
