/*
 * AdException with a cause. Only the identifier is formatted into a decoded template under
 * Locale.US, and the given Throwable is passed on as the cause.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

import java.util.Locale;

public final class SdkWrappedException
        extends
        AdException {

    public SdkWrappedException(String sdkIdentiant, Throwable cause) {
        super(
                String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        sdkIdentiant
                ),
                cause
        );
    }

}
