/*
 * AdException whose message formats the area id into a decoded template under Locale.US, so the
 * output does not follow the default locale.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

import java.util.Locale;

public final class InvalidValueException
        extends
        AdException {

    public InvalidValueException(String areaId) {
        super(
                String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        areaId
                )
        );
    }

}
