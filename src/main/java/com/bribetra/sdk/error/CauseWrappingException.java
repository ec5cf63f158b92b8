/*
 * Exception that uses FormattedException's identifier-and-cause constructor, giving it a newly
 * created Exception with a decoded message as the cause.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

public final class CauseWrappingException
        extends
        FormattedException {

    public CauseWrappingException(String sdkIdentifier) {
        super(
                sdkIdentifier,
                new Exception(StringDecoder.decode(""))
        );
    }

}
