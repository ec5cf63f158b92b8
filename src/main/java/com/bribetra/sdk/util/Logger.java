package com.bribetra.sdk.util;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

// The SDK's log: formats a message with its arguments and writes it to logcat; a trailing Throwable is printed with it.
public final class Logger {
    private static final String TAG = "BribeTra";

    public enum LogLevel {
        /**
         * Each level maps to the logcat priority of android.util.Log.
         */
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARNING(Log.WARN), ERROR(Log.ERROR);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    private Logger() {
    }

    public static void log(LogLevel level, String format, Object... args) {
        String message;
        try {
            // Without arguments the format is used as is, so a lone '%' is kept; a pattern that
            // does not match its arguments falls back to the raw format.
            message = args.length == 0 ? format : String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            message = format;
        }
        // A trailing Throwable also fills a format slot if there is one; its stack trace is then
        // added on a new line.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            message += '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        // valueOf turns a null message into "null", which Log.println would refuse.
        Log.println(level.priority, TAG, String.valueOf(message));
    }

    public static void debug(String format, Object... args) {
        log(LogLevel.DEBUG, format, args);
    }

    public static void info(String format, Object... args) {
        log(LogLevel.INFO, format, args);
    }

    public static void warn(String format, Object... args) {
        log(LogLevel.WARNING, format, args);
    }

    public static void error(String format, Object... args) {
        log(LogLevel.ERROR, format, args);
    }

    public static void e(String message, Throwable t) {
        log(LogLevel.ERROR, message, t);
    }

    public static void logException(String message, Throwable t) {
        log(LogLevel.ERROR, message, t);
    }
}
