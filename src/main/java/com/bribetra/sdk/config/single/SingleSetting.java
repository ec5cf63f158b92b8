/*
 * Fixed AdResult subtype whose constructor passes one StringDecoder-decoded string to the
 * one-argument AdResult constructor.
 */
package com.bribetra.sdk.config.single;

import com.bribetra.sdk.error.kind.AdResult;

import decoder.StringDecoder;

public final class SingleSetting
        extends
        AdResult {

    public SingleSetting() {
        super(
                StringDecoder.decode("")
        );
    }

}
