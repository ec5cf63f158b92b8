package com.moat.analytics.mobile.ogury;

import android.util.Log;

// A failure inside the tracker; report() logs a failure so that it never reaches the app.
final class MoatException extends Exception {
    private static final String TAG = "MoatAnalytics";

    static void report(Exception e) {
        // Logs only; the exception is not rethrown.
        Log.e(TAG, "tracker failure", e);
    }
}
