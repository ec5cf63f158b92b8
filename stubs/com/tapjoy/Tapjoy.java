// Stand-in for the Tapjoy client (com.tapjoy): no ad service, only the members this project calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.Hashtable;

public final class Tapjoy {
    static boolean connected;

    private Tapjoy() {}

    /** Answers on the main thread: connected, or a failure for an empty SDK key. */
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = !TextUtils.isEmpty(sdkKey);
            if (listener == null) return;
            if (connected) listener.onConnectSuccess();
            else listener.onConnectFailure();
        });
        return true;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /**
     * A fixed text here, not the Tapjoy SDK version.
     */
    public static String getVersion() { return "stand-in"; }

    public static void setActivity(Activity activity) {}

    public static void subjectToGDPR(boolean gdprApplicable) {}

    public static void setUserConsent(String consent) {}
}
