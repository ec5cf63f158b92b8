package io.presage.common.util;

import android.util.Log;

// The SDK's debug log.
public final class SdkLog {
    private static final String TAG = "PresageSdk";

    private SdkLog() {
    }

    public static void log(String message) {
        // Logs at debug level under one fixed tag, so all SDK lines filter together.
        Log.d(TAG, message);
    }
}
