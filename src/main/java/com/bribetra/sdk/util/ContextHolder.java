package com.bribetra.sdk.util;

import android.content.Context;

// Holds the application context that the SDK's jobs use; set first, by the start of the SDK.
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static synchronized void init(Context context) {
        // The application context, so no activity is kept alive; the given context when it has
        // none.
        ContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Null until init has run.
     */
    public static synchronized Context getContext() {
        return ContextHolder.context;
    }

    // Whether the activity is already on screen, rather than still being created.
    public static boolean wasActivityStarted(android.app.Activity activity) {
        return activity.hasWindowFocus();
    }

    // Whether the activity can no longer show anything: missing, finishing or destroyed.
    public static boolean isInvalid(android.app.Activity activity) {
        // Any of the three means nothing may be shown on it.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
