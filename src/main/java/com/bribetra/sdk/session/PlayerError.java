/*
 * Captures a player's name, state and position with the source URI and an error text. The text
 * comes either from a given message or from a Throwable through ThrowableUtils.describe. toString
 * joins these fields using Locale.US formatting.
 */
package com.bribetra.sdk.session;

import android.net.Uri;

import com.bribetra.sdk.util.ThrowableUtils;

import decoder.StringDecoder;

import java.util.Locale;

public final class PlayerError {
  public String playerName;
  public AdState state;
  public long position;
  public String uri;
  public String error;

  /**
   * The values are read once here, so later changes to the player don't alter the record.
   */
  private PlayerError(AdRequest2 player, Uri uri) {
    this.playerName = player.getPlayerName();
    this.state = player.getState();
    this.position = player.getPosition();
    this.uri = uri.toString();
  }

  public PlayerError(AdRequest2 player, Uri uri, String error) {
    this(player, uri);
    this.error = error;
  }

  public PlayerError(AdRequest2 player, Uri uri, Throwable throwable) {
    this(player, uri);
    this.error = ThrowableUtils.describe(throwable);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(String.format(Locale.US, StringDecoder.decode(""), this.playerName));
    builder.append(String.format(Locale.US, StringDecoder.decode(""), this.state.label));
    builder.append(String.format(Locale.US, StringDecoder.decode(""), this.position));
    // The URI and the error are appended only when non-null, and the error text is appended
    // without formatting.
    if (this.uri != null) {
      builder.append(String.format(Locale.US, StringDecoder.decode(""), this.uri));
    }
    if (this.error != null) {
      builder.append(this.error);
    }
    return builder.toString();
  }
}
