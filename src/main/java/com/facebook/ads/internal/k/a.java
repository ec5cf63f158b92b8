/*
 * A d report whose parameter map holds an error message and a type under two fixed keys, stamped
 * with the values of o.b() and o.c().
 */
package com.facebook.ads.internal.k;

import com.facebook.ads.internal.util.o;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class a extends d {
    /**
     * Static, because it must build the map before the super constructor call.
     */
    private static Map<String, String> buildParams(String errorMessage, String type) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), errorMessage);
        params.put(StringDecoder.decode(""), type);
        return params;
    }

    public a(String errorMessage, String type) {
        super(o.b(), o.c(), buildParams(errorMessage, type));
    }

    @Override
    public String a() {
        return StringDecoder.decode("");
    }
}
