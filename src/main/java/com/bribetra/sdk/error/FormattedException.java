/*
 * Builds AdException messages by formatting a decoded template under Locale.US, either from an
 * area id and error text or from an identifier with a kept cause.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

import java.util.Locale;

public class FormattedException
        extends
        AdException {

    /**
     * Both arguments fill the template in order, and String.format prints a null argument as the
     * text null.
     */
    public FormattedException(String pAreaId, String pError) {
        super(
                String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        pAreaId,
                        pError
                )
        );
    }

    /**
     * Only the identifier fills the template, and the cause goes to AdException as given.
     */
    public FormattedException(String sdkIdentiant, Throwable cause) {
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
