package com.facebook.ads.internal.k;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Named event holding a caller's parameter map plus a string chosen by a flag; a() merges all of
 * it into a new map.
 */
public class b {
    private final Map<String, String> b;
    private final String a;
    private final String c;

    public b(String name, Map<String, String> extraParams) {
        this(name, extraParams, false);
    }

    public b(String name, Map<String, String> extraParams, boolean isInternal) {
        this.a = name;
        this.b = extraParams;
        // The two-argument constructor passes false, so it always gets the second fixed string.
        this.c = isInternal ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    public Map<String, String> a() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), this.a);
        params.put(StringDecoder.decode(""), this.c);
        // putAll runs last, so any entry in the extra parameters replaces the name or flag value
        // stored under the same key.
        params.putAll(this.b);
        return params;
    }
}
