/*
 * Gives shared access to an f whose creation runs off the calling thread. The constructor submits
 * that creation to a single-thread executor, and each lookup waits at most 500 ms for it. On
 * timeout, interruption or a failed creation, lookups return false or null instead of blocking,
 * and later calls wait again.
 */
package com.facebook.ads.internal.h;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.v.b.f;

import strings.StringDecoder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class e {
    private static final String a = "";
    private static e b = null;
    private final Future<f> c;

    private e(final Context context) {
        this.c = Executors.newSingleThreadExecutor().submit(new Callable() {
            public f a() {
                return new f(context);
            }

            @Override
            public Object call() {
                return a();
            }
        });
    }

    public static e a(Context context) {
        if (b == null) {
            Context appContext = context.getApplicationContext();
            synchronized (e.class) {
                if (b == null) {
                    b = new e(appContext);
                }
            }
        }
        return b;
    }

    /**
     * Once the future is done, get returns at once, so only early calls pay the wait; a creation
     * failure recurs as ExecutionException on every call.
     */
    @Nullable
    private f a() {
        try {
            return this.c.get(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e(a, StringDecoder.decode(""), e);
            return null;
        }
    }

    /**
     * Also false when the store is unavailable, so callers cannot tell that from a missing key.
     */
    public boolean a(String key) {
        f asyncStore = a();
        return asyncStore != null && asyncStore.a(key);
    }

    @Nullable
    public String b(String key) {
        f asyncStore = a();
        if (asyncStore == null) {
            return null;
        }
        return asyncStore.b(key);
    }
}
