package com.facebook.ads.internal.i;

import android.content.Context;

// Holds the application context that the SDK was initialised with.
public class a {
    private static Context a;

    /**
     * Null until a(Context) is called. Both methods are synchronized, so any thread sees the
     * stored context.
     */
    public static synchronized Context a() {
        return a;
    }

    public static synchronized void a(Context context) {
        a = context;
    }
}
