/*
 * Fixed AdResult subtype built from one decoded string plus a list of two more decoded strings.
 */
package com.bribetra.sdk.config.pair;

import com.bribetra.sdk.error.kind.AdResult;

import decoder.StringDecoder;

import java.util.Arrays;

public final class PairListSetting
        extends
        AdResult {

    public PairListSetting() {
        // Arrays.asList returns a fixed-size list, so the list handed to AdResult cannot grow or
        // shrink.
        super(StringDecoder.decode(""),
                Arrays.asList(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                )
        );
    }

}
