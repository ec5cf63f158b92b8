/*
 * Static logging helpers that ignore null or empty messages before doing anything else.
 */
package com.appnext.base.util;

import android.text.TextUtils;

import com.appnext.base.ErrorLogger;

import decoder.StringDecoder;

public class Logger {
    private static final boolean DEBUG = false;

    /**
     * Joins the tag, a decoded string and the message into one line and hands it to ErrorLogger,
     * so an empty tag still produces output.
     */
    public static void log(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ErrorLogger.log(tag + StringDecoder.decode("") + message);
    }

    public static void logDebug(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }

    public static void logVerbose(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }

    public static void logWarning(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }
}
