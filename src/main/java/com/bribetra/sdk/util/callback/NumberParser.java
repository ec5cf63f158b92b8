/*
 * Reads one named parameter from an ad source and parses it as a number.
 */
package com.bribetra.sdk.util.callback;

import com.bribetra.sdk.f.a.source.AdSource;

import govyC.ckttx;

public final class NumberParser {
    public static long parseLong(AdSource source) {
        String param = source.getParam(ckttx.yzGGO(""));
        // Long.parseLong throws NumberFormatException for a null or non-numeric value, and nothing
        // here catches it.
        return Long.parseLong(param);
    }
    
    public static int parseInt(AdSource source) {
        return Integer.parseInt(source.getParam(ckttx.yzGGO("")));
    }

    public static int parseIntValue(AdSource config) {
        return Integer.parseInt(config.getParam(ckttx.yzGGO("")));
    }
}
