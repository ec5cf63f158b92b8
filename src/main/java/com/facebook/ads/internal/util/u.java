package com.facebook.ads.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// The kind of network the device is on.
public class u {
    public enum a {
        a(0),
        b(1),
        c(2),
        d(3);

        /**
         * g is the kind's numeric code: a 0, b 1, c 2, d 3.
         */
        public final int g;

        a(int code) {
            this.g = code;
        }
    }

    // a unknown, b no connection, c mobile, d wifi
    public static a a(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one neither connected nor connecting, counts as no connection.
            if (info == null || !info.isConnectedOrConnecting()) {
                return a.b;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return a.d;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return a.c;
            }
        } catch (SecurityException ignored) {
        }
        // Other network types, and a SecurityException such as one from a missing network-state
        // permission, come out as unknown.
        return a.a;
    }
}
