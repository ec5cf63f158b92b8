/*
 * Fixed AdResult subtype whose no-argument constructor hands two StringDecoder-decoded strings to
 * the two-string AdResult constructor.
 */
package com.bribetra.sdk.config.empty;

import com.bribetra.sdk.error.kind.AdResult;

import decoder.StringDecoder;

public final class EmptyPairSetting
        extends
        AdResult {

    public EmptyPairSetting() {
        super(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
    }

}
