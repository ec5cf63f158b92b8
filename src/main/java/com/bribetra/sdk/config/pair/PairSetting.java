/*
 * Fixed AdResult subtype whose constructor decodes two strings with StringDecoder and passes both,
 * in order, to AdResult.
 */
package com.bribetra.sdk.config.pair;

import com.bribetra.sdk.error.kind.AdResult;

import decoder.StringDecoder;

public final class PairSetting
        extends
        AdResult {

    public PairSetting() {
        super(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
    }

}
