// Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2): it decodes nothing; only the members this project calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import java.util.ArrayList;
import java.util.List;

/** A player without decoders: preparing a source reports a playback error on the main thread. */
public class SimpleExoPlayer implements ExoPlayer {
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;

    SimpleExoPlayer() {}

    public void addListener(EventListener listener) { listeners.add(listener); }

    public void removeListener(EventListener listener) { listeners.remove(listener); }

    public void setVideoDebugListener(VideoRendererEventListener listener) {}

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Always fails; ExoPlayer would load the source and start buffering.
            ExoPlaybackException error = new ExoPlaybackException("no decoder in the stand-in player");
            for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerError(error);
        });
    }

    public void setVolume(float volume) {}

    public void seekTo(long positionMs) {}

    public void setVideoSurfaceView(SurfaceView surfaceView) {}

    public void setVideoSurface(Surface surface) {}

    public void setPlayWhenReady(boolean playWhenReady) { this.playWhenReady = playWhenReady; }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public int getPlaybackState() { return STATE_IDLE; }

    /** No video is decoded, so there is no format. */
    public Format getVideoFormat() { return null; }

    public long getCurrentPosition() { return 0; }

    public long getDuration() { return 0; }

    public void release() { listeners.clear(); }
}
