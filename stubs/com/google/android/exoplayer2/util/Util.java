// Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2): it decodes nothing; only the members this project calls.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {}

    public static String getUserAgent(Context context, String applicationName) {
        // Lacks the app version and library suffix of ExoPlayer's user agent.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
