package com.facebook.ads.internal.k;

import android.content.Context;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.util.o;
import com.facebook.ads.internal.util.s;

import strings.StringDecoder;

import java.util.Map;

/**
 * An uncaught-exception handler. It turns the throwable into a string with s.a, and if that string
 * contains a fixed marker, it writes a d report to ErrorReportCache. The report's parameters come
 * from b, the stored map c and two fixed entries. Next it either passes the exception to the
 * previous handler or logs it, and it ends the process itself when it does not delegate.
 */
public class c implements Thread.UncaughtExceptionHandler {
    private final Context b;
    private final Thread.UncaughtExceptionHandler a_3;
    private final Map<String, String> c;

    public c(@Nullable Thread.UncaughtExceptionHandler defaultHandler, Context context, Map<String, String> reportParams) {
        this.a_3 = defaultHandler;
        // A null context ends construction with IllegalArgumentException. Otherwise the
        // application context is kept, not the one passed in.
        if (context != null) {
            this.b = context.getApplicationContext();
            this.c = reportParams;
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decode(""));
    }

    /**
     * Terminates the current process.
     */
    private static void a() {
        // killProcess is tried first and System.exit(10) is the fallback; a failure of either is
        // ignored.
        try {
            Process.killProcess(Process.myPid());
        } catch (Throwable th) {
        }
        try {
            System.exit(10);
        } catch (Throwable th2) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while building or caching the report is swallowed, so the handling below
        // still runs.
        try {
            String error = s.a(throwable);
            if (error != null && error.contains(StringDecoder.decode(""))) {
                Map<String, String> params = new b(error, this.c).a();
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                com.facebook.ads.internal.reporting.ErrorReportCache.writeReport(new d(o.b(), o.c(), params), this.b);
            }
        } catch (Exception e) {
        }
        // The code delegates and returns only when r.a.X(b) is false or AdInternalSettings.d is
        // false, and a previous handler exists. When both are true, it logs the throwable, and a()
        // ends the process in that case or when there is no previous handler.
        if (!com.facebook.ads.internal.r.a.X(this.b) || !AdInternalSettings.d) {
            if (this.a_3 != null) {
                this.a_3.uncaughtException(thread, throwable);
                return;
            }
        } else {
            try {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""), throwable);
            } catch (Throwable th) {
            }
        }
        a();
    }
}
