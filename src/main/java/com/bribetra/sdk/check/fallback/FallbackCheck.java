/*
 * Builds a check whose label and single detail are both fixed decoded strings, passed as one
 * String rather than a list.
 */
package com.bribetra.sdk.check.fallback;

import com.bribetra.sdk.error.kind.AdResult;

import strings.StringDecoder;

public final class FallbackCheck extends AdResult {

    public FallbackCheck() {
        super(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
    }

}
