package io.presage.common.core;

import android.content.Context;

import io.presage.common.util.SdkLog;

// The SDK's core: started once, after the configuration; holds the application context.
public final class SdkCore {
    private static Context appContext;

    private SdkCore() {
    }

    /**
     * Only the first call counts. Keeping the application context holds no activity.
     */
    public static synchronized void start(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        SdkLog.log("core started");
    }
}
