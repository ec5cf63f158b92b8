/*
 * Keeps three process-wide maps keyed by a string derived from a request's fields: the time each
 * request was last recorded, a stored response string, and an optional per-key timeout. a(b)
 * compares the elapsed time since b(b) last ran for the same key against that timeout, or a type
 * default, to say whether an identical request is still too recent. The maps are concurrent, so
 * these static methods can be called from several threads.
 */
package com.facebook.ads.internal.u;

import strings.StringDecoder;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {

    /**
     * Time in milliseconds when b(b) last ran for each key.
     */
    private static Map<String, Long> b;
    private static Map<String, String> c_3;
    /**
     * Explicit timeouts; when present they override the type default in a(b).
     */
    private static Map<String, Long> a_3;

    static {
        a_3 = new ConcurrentHashMap<String, Long>();
        b = new ConcurrentHashMap<String, Long>();
        c_3 = new ConcurrentHashMap<String, String>();
    }

    // Cache key built from the request's identifying fields
    private static String d(b adRequest) {
        // Formatted with Locale.US so digits do not vary with the device locale; a missing size
        // contributes 0 for both dimensions, and requests differing only in e() get different
        // keys.
        return String.format(Locale.US, StringDecoder.decode(""), adRequest.b(), adRequest.c(), adRequest.a(),
                adRequest.d() == null ? 0 : adRequest.d().a(), adRequest.d() == null ? 0 : adRequest.d().b(),
                adRequest.e());
    }

    // True while the last recorded request with the same key is still within its timeout
    public static boolean a(b adRequest) {
        String key = d(adRequest);

        if (!b.containsKey(key)) {
            return false;
        }

        long timestamp = b.get(key).longValue();
        com.facebook.ads.internal.protocol.c adRequestType = adRequest.c();
        // Negative default makes the check false for any non-negative elapsed time, so other
        // request types with no explicit timeout are never reported as recent.
        long timeout = -1000L;
        if (a_3.containsKey(key))
            timeout = a_3.get(key).longValue();
        else {
            switch (adRequestType) {
                case b:
                    // Example: recorded at 10000 ms and checked at 20000 ms gives 10000 < 15000,
                    // so true.
                    timeout = 15000L;
                    break;
                default:
                    break;
            }
        }
        return System.currentTimeMillis() - timestamp < timeout;
    }

    public static void b(b adRequest) {
        b.put(d(adRequest), System.currentTimeMillis());
    }

    /**
     * Returns null when no response was stored for this key.
     */
    public static String c(b adRequest) {
        return c_3.get(d(adRequest));
    }

    public static void a(String response, b adRequest) {
        c_3.put(d(adRequest), response);
    }

    /**
     * Takes precedence over the type default from then on for every request with the same key.
     */
    public static void a(long timeout, b adRequest) {
        a_3.put(d(adRequest), Long.valueOf(timeout));
    }
}
