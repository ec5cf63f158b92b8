/*
 * Builds a check with a decoded label and a fixed list of two decoded entries, neither of which
 * depends on any input.
 */
package com.bribetra.sdk.check.banner;

import com.bribetra.sdk.error.kind.AdResult;

import strings.StringDecoder;

import java.util.Arrays;

public final class StaticNamesCheck extends AdResult {

    public StaticNamesCheck() {
        super(
            StringDecoder.decode(""),
            Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            )
        );
    }
}
