package com.bribetra.sdk.util;

import android.util.Log;

// Describes a Throwable for an error report: its stack trace, causes included.
public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    public static String describe(Throwable throwable) {
        // Empty for a null Throwable.
        return Log.getStackTraceString(throwable);
    }
}
