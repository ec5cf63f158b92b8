package com.facebook.ads.internal.util;

import java.util.UUID;

// The SDK session: its start time in seconds and its random id, made once per process.
public class o {
    private static volatile boolean a = false;
    private static double b;
    private static String c;

    /**
     * Double-checked start: a is volatile and set last, so a thread that sees it true also sees b
     * and c set.
     */
    public static void a() {
        if (!a) {
            synchronized (o.class) {
                if (!a) {
                    // Seconds with a fraction, e.g. 1500 ms gives 1.5.
                    b = System.currentTimeMillis() / 1000.0d;
                    c = UUID.randomUUID().toString();
                    a = true;
                }
            }
        }
    }

    public static double b() {
        a();
        return b;
    }

    public static String c() {
        a();
        return c;
    }
}
