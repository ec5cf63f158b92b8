/*
 * AdException whose message formats the area id into a decoded template under Locale.US, passed
 * together with the caller's list of error strings.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

import java.util.List;
import java.util.Locale;

public final class InvalidListException
        extends
        AdException {

    public InvalidListException(String areaId, List<String> errors) {
        super(
                String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        areaId
                ),
                errors
        );
    }

}
