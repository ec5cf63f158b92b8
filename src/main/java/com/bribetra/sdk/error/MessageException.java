/*
 * AdException whose message formats the identifier into a decoded template, using the
 * String.format overload that follows the default locale.
 */
package com.bribetra.sdk.error;

import decoder.StringDecoder;

public final class MessageException
        extends
        AdException {

    public MessageException(String identifiant) {
        super(
                String.format(
                        StringDecoder.decode(""),
                        identifiant
                )
        );
    }

}
