/*
 * Builds the player that DelegatingPlayer wraps. It uses AlternativePlayer when the config enables
 * it and its classes load, and MediaPlayerWrapper otherwise.
 */
package com.bribetra.sdk.session;

import android.content.Context;

import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

public final class PlayerFactory {

  private PlayerConfig config = null;

  public PlayerFactory() {
    this(new PlayerConfig());
  }

  public PlayerFactory(PlayerConfig config) {
    this.config = config;
  }

  private static AdRequest2 createNativePlayer(Context context) {
    try {
      // A NoClassDefFoundError here means the platform lacks classes this player needs, and null
      // makes createPlayer fall back.
      return new AlternativePlayer(context);
    } catch (NoClassDefFoundError e) {
      // System doesn't support the player.
      return null;
    }
  }

  public AdRequest2 createPlayer(Context context) {
    AdRequest2 result = null;
    if (this.config.alternativePlayerEnabled) {
      result = createNativePlayer(context);
    }
    // Null means the alternative player was either disabled or unsupported.
    if (result == null) {
      result = new MediaPlayerWrapper(context);
    }
    Logger.debug(StringDecoder.decode(""), result.getPlayerName());
    return result;
  }

}
