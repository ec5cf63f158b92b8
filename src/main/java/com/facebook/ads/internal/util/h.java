/*
 * Tells whether the front task is showing one specific activity class, or whether a second decoded
 * class can be loaded. It returns false on any failure.
 */
package com.facebook.ads.internal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import decoder.StringDecoder;

public class h {
    public static boolean a(Context context) {
        try {
            // getRunningTasks(2) returns at most two tasks, and index 0 is the front one. A null
            // service or an empty list throws, and the catch turns that into false.
            Boolean result = Boolean.valueOf(((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getRunningTasks(2).get(0).topActivity.getClassName().equals(StringDecoder.decode("")) || a(StringDecoder.decode("")));
            Log.d(StringDecoder.decode(""), Boolean.toString(result.booleanValue()));
            return result.booleanValue();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean a(String className) {
        try {
            // Loading the class runs its static initializer, and any error from it also counts as
            // absent.
            Class.forName(className);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
