// Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2): it decodes nothing; only the members this project calls.
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        // Ignores its arguments; the real factory builds renderers from them.
        return new SimpleExoPlayer();
    }
}
