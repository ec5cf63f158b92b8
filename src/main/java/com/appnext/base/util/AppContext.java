/*
 * Keeps one process-wide Context in a static field, so code with no Context of its own can reach
 * assets, the package manager, the package name and shared preferences. init must run first. After
 * clear, getContext returns null and the other getters throw NullPointerException.
 */
package com.appnext.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import decoder.StringDecoder;

public final class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private AppContext() {
    }

    public static void init( Context context) {
        // A null argument is rejected at once, so the field is never set to null through init.
        if (context == null){
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Storing the application context rather than the passed one means no activity is held for
        // the life of the process.
        appContext = context.getApplicationContext();
    }

    public static void clear() {
        appContext = null;
    }

    public static Context getContext() {
        return appContext;
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return getContext().getSharedPreferences(name, mode);
    }
}
