/*
 * Checked exception with no arguments, whose fixed message text comes from StringDecoder.
 */
package com.bribetra.sdk.exception.format;

import strings.StringDecoder;

public final class GenericException extends Exception {

    public GenericException() {
        super(StringDecoder.decode(""));
    }
}
