package com.facebook.ads.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

// The device's data saver state, found once in the background and kept in preferences (see d$1).
public class d {
    enum a {
        a,
        b,
        c
    }

    static volatile a a_3 = a.a;
    static int b = -1;

    public static int a(Context context) {
        synchronized (d.class) {
            if (a_3 == a.a) {
                a_3 = a.b;
                p.b.execute(new d$1(context.getApplicationContext()));
            }
        }
        return b;
    }

    // Before API 24 there is no data saver: it counts as disabled
    static int b(Context context) {
        return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
    }

    static int d(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return b(context);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? -1 : manager.getRestrictBackgroundStatus();
    }
}
