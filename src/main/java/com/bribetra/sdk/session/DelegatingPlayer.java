/*
 * Wraps a player made by a PlayerFactory, storing every setting in its own fields and forwarding
 * it to the wrapped player when one exists. initPlayer creates that player and replays the stored
 * volume, listeners, view, source, position and play intent. Settings made after release, while no
 * player exists, therefore take effect when initPlayer is called again. Getters ask the wrapped
 * player and fall back to LOADING, 0 or false without one.
 */
package com.bribetra.sdk.session;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.TextureView;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * An AdRequest2 implementation that saves all changes and applies them to the player it delegates work to.
 *
 * This allows it to handle any change made before a player can be created.
 */
public final class DelegatingPlayer implements AdRequest2 {

  private PlayerFactory factory = null;
  /**
   * Non-null from the constructor until release sets it back to null.
   */
  private AdRequest2 player = null;
  private Uri uri = null;
  private SurfaceView surfaceView = null;
  private TextureView textureView = null;
  private int videoWidth = 0;
  private int videoHeight = 0;
  private float volume = 1F;
  private long position = 0;
  private boolean playWhenReady = false;
  private boolean ready = false;
  /**
   * Kept so each new player gets every listener; a duplicate is stored once, so a recreated player
   * registers it once.
   */
  private Set<PlayerListener> listeners = new HashSet<PlayerListener>();

  public DelegatingPlayer(Context context, PlayerFactory factory) {
    this.factory = factory;
    // Creates the player at once, so forwarding works from the first call.
    this.initPlayer(context);
  }

  @Override
  public AdState getState() {
    if (this.player != null) {
      return this.player.getState();
    }

    return AdState.LOADING;
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
    if (this.player != null) {
      this.player.setVolume(volume);
    }
  }

  @Override
  public void seekTo(long position) {
    this.position = position;
    if (this.player != null) {
      this.player.seekTo(position);
      // The stored value is replaced by what the player reports. MediaPlayerWrapper reports 0
      // until it is PLAYING or COMPLETED, so an early seek to 5000 leaves 0 here.
      this.position = this.player.getPosition();
    }
  }

  public void initPlayer(Context context) {
    // Does nothing while a player exists; only after release does this build a new one.
    if (this.player != null) {
      return;
    }

    this.player = this.factory.createPlayer(context);
    // Volume is always replayed because it has a default of 1; the other settings are replayed
    // only when set.
    this.player.setVolume(this.volume);

    for (AdRequest2.PlayerListener l : this.listeners) {
      this.player.addListener(l);
    }

    // setSurfaceView and setTextureView clear each other, so at most one view is attached here.
    if (this.surfaceView != null) {
      this.player.setSurfaceView(this.surfaceView);
    }

    if (this.textureView != null) {
      this.player.setTextureView(this.textureView);
    }

    // Seeking and playing are replayed only with a source, and a position of 0 needs no seek.
    if (this.uri != null) {
      this.player.setSource(this.uri);

      if (this.position > 0) {
        this.player.seekTo(this.position);
      }

      if (this.playWhenReady) {
        this.player.play();
      }
    }
  }

  @Override
  public void setSource(Uri uri) {
    this.uri = uri;

    if (this.player != null) {
      this.player.setSource(uri);
    }
  }

  @Override
  public void setSurfaceView(SurfaceView surfaceView) {
    this.surfaceView = surfaceView;
    this.textureView = null;
    if (this.player != null) {
      this.player.setSurfaceView(surfaceView);
    }
  }

  @Override
  public void setTextureView(TextureView textureView) {
    this.surfaceView = null;
    this.textureView = textureView;
    if (this.player != null) {
      this.player.setTextureView(textureView);
    }
  }

  @Override
  public void addListener(PlayerListener listener) {
    this.listeners.add(listener);
    if (this.player != null) {
      this.player.addListener(listener);
    }
  }

  @Override
  public void restart(boolean autoPlay) {
    // Zeroing the position means a recreated player starts from the beginning.
    this.position = 0;
    this.playWhenReady = autoPlay;
    if (this.player != null) {
      this.player.restart(autoPlay);
    }
  }

  @Override
  public void release() {
    if (this.player != null) {
      this.player.release();
    }
    // The stored fields are kept so a later initPlayer can rebuild the same setup.
    this.player = null;
  }

  @Override
  public void reset() {
    // Clears media state but keeps volume, view and listeners for the next source.
    this.uri = null;
    this.videoWidth = 0;
    this.videoHeight = 0;
    this.position = 0;
    this.playWhenReady = false;
    if (this.player != null) {
      this.player.reset();
    }
  }

  @Override
  public int getVideoWidth() {
    // 0 counts as unknown, so the player is asked again until it reports a non-zero width, which
    // is then cached until reset.
    if (this.videoWidth == 0 && this.player != null) {
      this.videoWidth = this.player.getVideoWidth();
    }

    return this.videoWidth;
  }

  @Override
  public int getVideoHeight() {
    if (this.videoHeight == 0 && this.player != null) {
      this.videoHeight = this.player.getVideoHeight();
    }

    return this.videoHeight;
  }

  @Override
  public String getPlayerName() {
    if (this.player == null) {
      return StringDecoder.decode("");
    } else {
      return this.player.getPlayerName();
    }
  }

  @Override
  public void play() {
    // Remembered so initPlayer starts playback on a recreated player.
    this.playWhenReady = true;
    if (this.player != null) {
      this.player.play();
    }
  }

  @Override
  public void pause() {
    this.playWhenReady = false;
    if (this.player != null) {
      this.player.pause();
    }
  }

  @Override
  public boolean isPlaying() {
    if (this.player != null) {
      return this.player.isPlaying();
    }
    return false;
  }

  @Override
  public long getPosition() {
    if (this.player != null) {
      return this.player.getPosition();
    }
    return 0;
  }
}
