package com.moat.analytics.mobile.ogury;

import android.util.Log;

// The tracker's log: messages under INFO show only while the remote config turns debugging on.
final class DebugLogger {
    private DebugLogger() {
    }

    static void log(int priority, String tag, Object source, String message) {
        // VERBOSE and DEBUG print only with the remote debug flag; INFO and above always print.
        // Logging can create the ConfigManager.
        if (priority < Log.INFO && !ConfigManager.getInstance().debugEnabled) {
            return;
        }
        Log.println(priority, tag, source + ": " + message);
    }
}
