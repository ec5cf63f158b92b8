package com.facebook.ads.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

// Facts about the app: when the SDK started in this process, and when the app was installed and updated.
public class f {
    public static class a {
        public final long d;

        a(long startTime) {
            this.d = startTime;
        }
    }

    /**
     * Takes the wall-clock time in milliseconds, so d is when this object was made, not when the
     * process started.
     */
    public static a a() {
        return new a(System.currentTimeMillis());
    }

    public static String a(Context context) {
        try {
            // Flags 0 ask for no extra package data. Any failure, such as a missing package, gives
            // null instead of JSON.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("first_install_time", info.firstInstallTime);
            json.put("last_update_time", info.lastUpdateTime);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
