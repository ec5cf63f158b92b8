/*
 * Checked exception with no arguments, whose fixed message text comes from StringDecoder.
 */
package com.bribetra.sdk.exception.state;

import strings.StringDecoder;

public final class StateException extends Exception {

    public StateException() {
        super(StringDecoder.decode(""));
    }
}
