/*
 * Checked exception whose message is a decoded format string filled with the integer response
 * code, formatted under Locale.US.
 */
package com.bribetra.sdk.exception.format;

import strings.StringDecoder;

import java.util.Locale;

public final class FormattedException extends Exception {

    public FormattedException(int responseCode) {
        super(String.format(Locale.US, StringDecoder.decode(""),
                Integer.valueOf(responseCode)));
    }
}
