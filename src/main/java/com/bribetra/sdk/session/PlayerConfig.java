package com.bribetra.sdk.session;

import com.bribetra.sdk.mediation.adapter.AdConfig2;

// Which player PlayerFactory makes: the alternative (ExoPlayer) one when enabled, else the system MediaPlayer.
public final class PlayerConfig {
    /**
     * True by default: the alternative player is made unless a caller turns this off.
     */
    public boolean alternativePlayerEnabled = true;

    public PlayerConfig() {
    }

    // The in-house network's settings name no player: the default holds.
    public PlayerConfig(AdConfig2 ad) {
    }
}
