/*
 * Collects diagnostic records in a shared, lock-guarded list and drains them as one JSON array
 * string. A record added from any thread goes into exactly one flush and is then dropped.
 */
package com.facebook.ads.internal.o;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class b {
    private static final List<a> a = new ArrayList<>();

    public static String a() {
        List<a> toFlush;
        // Copying and clearing under the lock lets serialization run outside it while new records
        // keep arriving for the next flush.
        synchronized (a) {
            if (a.isEmpty()) {
                // An empty queue returns a fixed decoded string rather than an empty JSON array.
                return StringDecoder.decode("");
            }
            toFlush = new ArrayList<>(a);
            a.clear();
        }

        JSONArray array = new JSONArray();
        Iterator<a> iterator = toFlush.iterator();
        while (iterator.hasNext()) {
            a entry = iterator.next();
            array.put(entry.a());
        }
        return array.toString();
    }

    public static void a(a entry) {
        synchronized (a) {
            a.add(entry);
        }
    }
}
