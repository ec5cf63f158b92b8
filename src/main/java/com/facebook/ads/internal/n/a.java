/*
 * Performs one-time setup tied to the context returned by i.a.a(). Both public methods store the
 * application context there, and call c, only while i.a.a() still returns null. c installs an
 * extra-data provider on ErrorReporter and calls w.a.b.a. b also logs and reports once when it
 * finds no stored context, and on its first call installs a chaining default uncaught-exception
 * handler if r.a.p allows it. All three methods are static synchronized on this class, so the null
 * check, the flag and the provider install cannot interleave.
 */
package com.facebook.ads.internal.n;

import android.content.Context;
import android.support.annotation.UiThread;
import android.util.Log;

import strings.StringDecoder;

import java.util.Map;

@UiThread
public final class a {

    /**
     * Set after b's first attempt and never reset, so the handler is considered at most once per
     * process, even when r.a.p was false or the install threw.
     */
    private static boolean a_3 = false;

    /**
     * Repeat calls do nothing once a context is stored; the application context is stored in place
     * of the argument.
     */
    public static synchronized void a(Context context) {
        if (com.facebook.ads.internal.i.a.a() == null) {
            context = context.getApplicationContext();
            com.facebook.ads.internal.i.a.a(context);
            c(context);
        }
    }

    public static synchronized void b(Context context) {
        // Prefers the context already stored, possibly by a, over the argument.
        Context contextIn = com.facebook.ads.internal.i.a.a();
        if (null == contextIn) {
            contextIn = context.getApplicationContext();
            com.facebook.ads.internal.i.a.a(contextIn);
            c(contextIn);
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            com.facebook.ads.internal.error.ErrorReporter.reportOnce(contextIn, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.p, new Exception(StringDecoder.decode("")));
        }
        if (!a_3) {
            // Register crash handler
            if (com.facebook.ads.internal.r.a.p(contextIn)) {
                try {
                    // The current default handler is captured and passed to k.c together with the
                    // context and the d.b data, and k.c is then installed as the new default.
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new com.facebook.ads.internal.k.c(handler, contextIn,
                        d.b(contextIn)));
                } catch (SecurityException e) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
            }
            a_3 = true;
        }
    }

    /**
     * Called only right after a context has been stored, from a or b.
     */
    private static synchronized void c(Context context) {
        // An existing provider is kept; one is created only when none is set.
        if (com.facebook.ads.internal.error.ErrorReporter.extraDataProvider == null) {
            com.facebook.ads.internal.error.ErrorReporter.extraDataProvider = new com.facebook.ads.internal.error.ErrorReporter.ExtraDataProvider() {
                @Override
                public Map<String, String> getExtraData() {
                    // Evaluated each time the reporter asks, not once at install.
                    return d.b(context);
                }

                @Override
                public boolean isEnabled() {
                    return com.facebook.ads.internal.util.a.a();
                }
            };
        }

        // Runs on every call to c, outside the provider check.
        com.facebook.ads.internal.w.a.b.a(context);
    }
}
