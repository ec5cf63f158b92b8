/*
 * AdException whose message formats the identifier into a decoded template with Locale.US, so
 * locale-sensitive conversions stay the same everywhere.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

import java.util.Locale;

public final class MissingValueException
        extends
        AdException {

    public MissingValueException(String identifiant) {
        super(
                String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        identifiant
                )
        );
    }

}
