/*
 * Sends sampled telemetry requests for ad events. Initialization is accepted once and only from an
 * Application context; it stores the package name, a callback and a random session id, and event
 * calls do nothing until it has happened. Each event must pass a config flag and a random sampling
 * check. It is then encoded as a query string, may get a filler parameter of configured length,
 * and is sent to a configured base URL through a request executor.
 */
package com.facebook.ads.internal.p;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.v.a.p;
import com.facebook.ads.internal.w.e.d;

import strings.StringDecoder;

import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class a {
    private final static String a_3 = "";

    private static final AtomicBoolean b_3 = new AtomicBoolean();

    private static com.facebook.ads.internal.v.a.b c;
    private static String f;
    private static String d_3;
    private static LinkedHashMap<String, String> e;

    /**
     * Repeats a decoded unit string a whole number of times, so the length is the largest multiple
     * of the unit length not over bloat; e.g. bloat 10 with a 3-char unit gives 9 chars.
     */
    public static String a(int bloat) {
        StringBuilder builder = new StringBuilder(bloat);
        String padding = StringDecoder.decode("");
        int reps = (bloat / padding.length());
        for (int i = 0; i < reps; i++) {
            builder.append(padding);
        }
        return builder.toString();
    }

    @SuppressLint("CatchGeneralException")
    public static void a(Context context, com.facebook.ads.internal.v.a.b callback) {
        // Non-Application contexts are ignored and leave the class uninitialized. The fields are
        // assigned before the flag flips.
        if (!b_3.get() && context instanceof Application) {
            f = context.getPackageName();
            c = callback;
            d_3 = UUID.randomUUID().toString();
            b_3.compareAndSet(false, true);
        }
    }

    @SuppressLint("CatchGeneralException")
    public static void a(Context context, String eventName, String adUnitId) {
        if (!b_3.get()) {
            return;
        }

        boolean enabled = com.facebook.ads.internal.r.a.z(context);
        if (!enabled) {
            return;
        }

        double sampleRate = com.facebook.ads.internal.r.a.B(context);
        // Math.random is in [0,1): a rate of 0.25 lets about a quarter of events through, and a
        // rate of 1 or more lets every one through.
        if (Math.random() > sampleRate) {
            return;
        }

        // The static map is replaced on each call, and LinkedHashMap keeps insertion order as the
        // parameter order.
        e = new LinkedHashMap<>();
        e.put(b.a.toString(), adUnitId);
        e.put(b.b.toString(), StringDecoder.decode(""));
        e.put(b.c.toString(), eventName);
        e.put(b.d.toString(), f);
        e.put(b.e.toString(), d_3);

        String queryString = new p().a(e).a();

        // Optionally pad the query with filler of a configured length.
        boolean padEnabled = com.facebook.ads.internal.r.a.C(context);
        if (padEnabled) {
            double padRate = com.facebook.ads.internal.r.a.E(context);
            // Padding has its own sampling rate, checked only when the padding flag is on.
            if (Math.random() > padRate) {
                padEnabled = false;
            }
        }

        if (padEnabled) {
            int padLength = com.facebook.ads.internal.r.a.D(context);
            String bloat = a(padLength);
            StringBuilder querystringBuilder = new StringBuilder(queryString);
            // Appends a parameter naming the filler, then the filler itself, each after a decoded
            // separator.
            querystringBuilder.append(StringDecoder.decode("")).append(b.f.toString());
            querystringBuilder.append(StringDecoder.decode("")).append(bloat);
            queryString = querystringBuilder.toString();
        }

        com.facebook.ads.internal.v.a.a requestExecutor = null;
        try {
            requestExecutor = d.b(context);

            // The full URL is the configured base, a decoded separator and the query string.
            String url = com.facebook.ads.internal.r.a.A(context) + StringDecoder.decode("") + queryString;
            if (url != null && !url.isEmpty()) {
                requestExecutor.a(url, null, c);
            }
        } catch (Exception e) {
            // Any failure while building or sending is logged rather than thrown to the caller.
            Log.e(a_3, StringDecoder.decode(""), e);
        } finally {
            // The executor is released in finally whether or not the send succeeded.
            requestExecutor.b();
        }
    }
}
