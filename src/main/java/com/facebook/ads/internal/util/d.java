package com.facebook.ads.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import decoder.StringDecoder;

// The device's data saver state, found once in the background and kept in preferences.
public class d {
    enum a {
        a,
        b,
        c
    }

    /**
     * a means not started, b reading, c done. It is volatile so a reader on another thread sees
     * the change.
     */
    static volatile a a_3 = a.a;
    /**
     * -1 until the background read stores a status.
     */
    static int b = -1;

    /**
     * Returns at once. The first call starts the read and returns -1; later calls return the
     * cached status once the read has finished.
     */
    public static int a(Context context) {
        // The lock lets only one caller move a to b and start the task.
        synchronized (d.class) {
            if (a_3 == a.a) {
                a_3 = a.b;
                final Context appContext = context.getApplicationContext();
                p.b.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (d.a_3 == d.a.c) {
                            return;
                        }
                        SharedPreferences sharedPreferences = appContext.getSharedPreferences(com.facebook.ads.internal.util.processname.ProcessName.appendProcessName(StringDecoder.decode(""), appContext), Context.MODE_PRIVATE);
                        int i = sharedPreferences.getInt(StringDecoder.decode(""), -1);
                        // -1 in preferences means nothing was stored. A stored value is reused
                        // across launches without asking the system again.
                        if (i != -1) {
                            d.b = i;
                        } else {
                            int value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? d.d(appContext) : d.b(appContext);
                            d.b = value;
                            // commit() writes synchronously, which this background thread can
                            // afford.
                            sharedPreferences.edit().putInt(StringDecoder.decode(""), value).commit();
                        }
                        // Set after b is written. Because a_3 is volatile, a thread that sees c
                        // also sees b.
                        d.a_3 = d.a.c;
                    }
                });
            }
        }
        return b;
    }

    // Before API 24 there is no data saver: it counts as disabled
    static int b(Context context) {
        return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
    }

    static int d(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return b(context);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 when the service is missing. Stored as -1, it reads as not stored, so the next launch
        // asks again.
        return manager == null ? -1 : manager.getRestrictBackgroundStatus();
    }
}
