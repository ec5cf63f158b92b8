package com.bribetra.sdk.util;

// Reports an SDK fault with the details known at the place it happened: the message, the values and the Throwable last.
public final class ErrorReportingHelper {
    private ErrorReportingHelper() {
    }

    public static void report(Object message, Object... details) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        // Example: report("load failed", "u1", 3) logs "load failed u1, 3".
        for (int i = 0; i < details.length; i++) {
            // A Throwable in last place stays out of the text; Logger gets it and prints its stack
            // trace.
            if (i < details.length - 1 || !(details[i] instanceof Throwable)) {
                text.append(i == 0 ? " " : ", ").append(details[i]);
            }
        }
        if (details.length > 0 && details[details.length - 1] instanceof Throwable) {
            // '%' is doubled because Logger formats the text when an argument follows.
            Logger.error(text.toString().replace("%", "%%"), details[details.length - 1]);
        } else {
            Logger.error(text.toString());
        }
    }
}
