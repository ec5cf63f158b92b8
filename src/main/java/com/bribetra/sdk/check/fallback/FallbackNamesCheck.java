/*
 * Builds a check with a decoded label and a fixed two-entry list of decoded names; it takes no
 * input, so every instance carries the same values.
 */
package com.bribetra.sdk.check.fallback;

import com.bribetra.sdk.error.kind.AdResult;

import strings.StringDecoder;

import java.util.Arrays;

public final class FallbackNamesCheck extends AdResult {

    public FallbackNamesCheck() {
        super(
                StringDecoder.decode(""),
                Arrays.asList(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                )
        );
    }

}
