/*
 * Builds a check whose list holds two fixed decoded entries followed by one entry for each value
 * from AdFormat2.allSizes, kept in that order.
 */
package com.bribetra.sdk.check.banner;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.error.kind.AdResult;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class SizeListCheck extends AdResult {

    public SizeListCheck() {
        super(
            StringDecoder.decode(""),
            SizeListCheck.buildNames()
        );
    }

    private static List<String> buildNames() {
        List<String> result = new ArrayList<>();
        result.add(StringDecoder.decode(""));
        result.add(StringDecoder.decode(""));

        // Each value is wrapped between a decoded prefix and suffix, so a value of 50 gives
        // prefix, then "50", then suffix.
        for (int leftScreenPartPercentage : AdFormat2.allSizes()) {
            result.add(new StringBuilder(StringDecoder.decode(""))
                    .append(leftScreenPartPercentage)
                    .append(StringDecoder.decode(""))
                    .toString());
        }
        return result;
    }

}
