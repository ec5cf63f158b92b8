/*
 * Adapts android.media.MediaPlayer to the AdRequest2 interface through BasePlayer's state steps
 * (onLoading, onLoaded, onReady, onPlaying, onEnded). setSource creates the MediaPlayer and starts
 * asynchronous preparation. Until onPrepared moves the state to READY, seek and play requests are
 * held in pending fields, then replayed there. Volume waits only for the player to exist, and the
 * surface, when known before one exists, is also applied in onPrepared. The wrapper is its own
 * MediaPlayer listener and SurfaceHolder callback. Most failures become a PlayerError through
 * notifyError, while some callbacks only log and report them.
 */
package com.bribetra.sdk.session;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.Locale;

/**
 * Marks API 14 as the target level for lint, which MediaPlayer.setSurface needs.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class MediaPlayerWrapper extends BasePlayer implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener,
    SurfaceHolder.Callback {

  private MediaPlayer player = null;
  private SurfaceHolder holder = null;
  private Surface surface = null;
  private Uri source = null;
  private int videoWidth = 0;
  private int videoHeight = 0;
  /**
   * When true, onPrepared hands the stored surface to the player.
   */
  private boolean surfaceReady = false;
  private boolean startOnPrepare = false;
  /**
   * Boxed so null can mean that no value is waiting.
   */
  private Float pendingVolume = null;
  private Long pendingPosition = null;
  /**
   * Tracks start and pause separately, since the state can stay PLAYING after a pause.
   */
  private boolean playing = false;

  public MediaPlayerWrapper(Context context) {
    super(context);
  }

  private void releasePlayer() {
    if (this.player != null) {
      try {
        // The IllegalStateException is ignored, and the reference is dropped either way.
        this.player.reset();
        this.player.release();
      } catch (IllegalStateException e) {
        /*
         no issues here
         */
      }
      this.player = null;
    }
  }

  @Override
  public void setVolume(float volume) {
    try {
      if (this.player == null) {
        // Held until setSource creates the player, which then calls this method again.
        this.pendingVolume = volume;
        return;
      }
      this.player.setVolume(volume, volume);

      this.pendingVolume = null;
    } catch (Throwable t) {
      this.notifyError(new PlayerError(this, this.source, t));
    }
  }

  @Override
  public void seekTo(long position) {
    try {
      if (this.state.isFinal) {
        return;
      }

      // Before preparation the position is held, and onPrepared seeks once the state is READY.
      if (this.state == AdState.IDLE || this.state == AdState.LOADING || this.state == AdState.LOADED) {
        this.pendingPosition = position;
        return;
      }

      if (this.player != null) {
        // MediaPlayer.seekTo takes int milliseconds, so the long is narrowed and values above
        // Integer.MAX_VALUE wrap.
        this.player.seekTo((int) position);
        this.pendingPosition = null;
      }
    } catch (Throwable t) {
      this.notifyError(new PlayerError(this, this.source, t));
    }
  }

  @Override
  public void setSource(Uri uri) {
    try {
      // Only an IDLE player accepts a source, so repeated calls are ignored.
      if (this.state != AdState.IDLE) {
        return;
      }

      this.onLoading();
      this.source = uri;

      this.player = new MediaPlayer();
      this.player.setDataSource(this.context, uri);

      this.player.setOnPreparedListener(this);
      this.player.setOnErrorListener(this);
      this.player.setOnCompletionListener(this);
      this.player.prepareAsync();
      // Reports LOADED once preparation has started, not when it finishes; READY comes from
      // onPrepared.
      this.onLoaded();

      if (this.pendingVolume != null) {
        this.setVolume(this.pendingVolume);
      }
    } catch (Throwable t) {
      // Uses the argument because source may not be assigned if the failure came earlier.
      this.notifyError(new PlayerError(this, uri, t));
    }
  }

  @Override
  public void setSurface(Surface surface) {
    this.surface = surface;
    if (this.player != null) {
      this.player.setSurface(surface);
    }
    // Without a player yet, the surface is applied once it is prepared.
    this.surfaceReady = this.player == null;
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
    // The holder's callbacks feed surfaceCreated and surfaceDestroyed, which attach and detach the
    // surface.
    this.holder = surfaceView.getHolder();
    this.holder.addCallback(this);
    // A surface created before the view came here gets no surfaceCreated call
    Surface created = this.holder.getSurface();
    if (created != null && created.isValid()) {
      this.surfaceCreated(this.holder);
    }
  }

  @Override
  public void release() {
    super.release();

    if (this.holder != null) {
      // Removing the callback keeps later surface events away from a released wrapper.
      this.holder.removeCallback(this);
      this.holder = null;
    }

    this.releasePlayer();
  }

  @Override
  public void reset() {
    super.reset();

    try {
      // Dropping the player and the pending values means an earlier request cannot leak into the
      // next source.
      this.releasePlayer();
      this.source = null;
      this.startOnPrepare = false;
      this.pendingVolume = null;
      this.pendingPosition = null;
    } catch (Throwable t) {
      this.notifyError(new PlayerError(this, this.source, t));
    }
  }

  @Override
  public int getVideoWidth() {
    // The size is only read in onPrepared, so states before it report 0.
    if (this.state == AdState.READY || this.state == AdState.PLAYING || this.state == AdState.COMPLETED) {
      return this.videoWidth;
    }
    return 0;
  }

  @Override
  public int getVideoHeight() {
    if (this.state == AdState.READY || this.state == AdState.PLAYING || this.state == AdState.COMPLETED) {
      return this.videoHeight;
    }
    return 0;
  }

  @Override
  public String getPlayerName() {
    return StringDecoder.decode("");
  }

  @Override
  public void play() {
    try {
      if (this.state.isFinal) {
        return;
      }

      if (this.state == AdState.IDLE || this.state == AdState.LOADING || this.state == AdState.LOADED) {
        // Preparation has not finished, so the start waits for onPrepared.
        this.startOnPrepare = true;
        return;
      }

      if (this.player != null) {
        // The state moves to PLAYING before start, so a throwing start is reported with that
        // state.
        this.onPlaying();
        this.startOnPrepare = false;
        this.player.start();
        this.playing = true;
      }
    } catch (Throwable t) {
      this.notifyError(new PlayerError(this, this.source, t));
    }
  }

  @Override
  public void pause() {
    try {
      if (this.state.isFinal) {
        return;
      }

      // READY is included because nothing has started yet; pausing there only cancels a start
      // still waiting.
      if (this.state == AdState.IDLE || this.state == AdState.READY || this.state == AdState.LOADING || this.state == AdState.LOADED) {
        this.startOnPrepare = false;
        return;
      }

      if (this.player != null) {
        this.player.pause();
        this.playing = false;
      }
    } catch (Throwable t) {
      this.notifyError(new PlayerError(this, this.source, t));
    }
  }

  @Override
  public boolean isPlaying() {
    if (this.state == AdState.PLAYING) {
      return this.playing;
    }
    return false;
  }

  @Override
  public long getPosition() {
    try {
      // Outside PLAYING and COMPLETED the position reads as 0, even after a seek.
      if (this.player != null && (this.state == AdState.PLAYING || this.state == AdState.COMPLETED)) {
        return this.player.getCurrentPosition();
      }

      return 0;
    } catch (Throwable t) {
      Logger.error(StringDecoder.decode(""), t);
      ErrorReportingHelper.report(StringDecoder.decode(""), t);
      return 0;
    }
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    try {
      this.onEnded();
    } catch (Throwable t) {
      Logger.error(StringDecoder.decode(""), t);
      ErrorReportingHelper.report(StringDecoder.decode(""), t);
    }
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    try {
      String error = String.format(Locale.US, StringDecoder.decode(""), what, extra);

      this.notifyError(new PlayerError(this, this.source, error));
    } catch (Throwable t) {
      Logger.error(StringDecoder.decode(""), t);
      ErrorReportingHelper.report(StringDecoder.decode(""), t);
    }
    // Returning false makes MediaPlayer call onCompletion next, so onEnded follows an error.
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    try {
      // Moving to READY first lets the seekTo and play calls below pass their state checks.
      this.onReady();

      if (this.surfaceReady) {
        this.setSurface(this.surface);
      }

      if (this.pendingPosition != null) {
        this.seekTo(this.pendingPosition);
      }

      // Read after preparation, when the player knows the media's size.
      this.videoWidth = this.player.getVideoWidth();
      this.videoHeight = this.player.getVideoHeight();

      if (this.startOnPrepare) {
        this.play();
      }
    } catch (Throwable t) {
      this.notifyError(new PlayerError(this, this.source, t));
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    // Nothing to do.
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    try {
      // setSurface recomputes this flag afterwards: it stays true only while no player exists.
      this.surfaceReady = true;
      this.setSurface(surfaceHolder.getSurface());
    } catch (Throwable t) {
      Logger.error(StringDecoder.decode(""), t);
      ErrorReportingHelper.report(StringDecoder.decode(""), t);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    try {
      this.surfaceReady = false;
      if (this.player != null) {
        this.setSurface((Surface) null);
      }
    } catch (Throwable t) {
      Logger.error(StringDecoder.decode(""), t);
      ErrorReportingHelper.report(StringDecoder.decode(""), t);
    }
  }
}
