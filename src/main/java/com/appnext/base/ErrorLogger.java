package com.appnext.base;

import com.appnext.base.util.Logger;

import decoder.StringDecoder;

public class ErrorLogger {

    /**
     * Log specified error
     *
     * @param error {Throwable} The error
     */
    public static void logError(Throwable error) {
        Logger.logWarning(StringDecoder.decode(""), error.getMessage());
    }

    public static void log(String tag) {
    }
}
