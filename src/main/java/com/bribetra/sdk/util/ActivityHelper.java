package com.bribetra.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.lang.ref.WeakReference;

// The activity the SDK was last started from, and the identifiers of this device and of this install of the app.
public final class ActivityHelper {
    /**
     * Held weakly so a finished activity can still be collected; getCurrentActivity then returns
     * null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private ActivityHelper() {
    }

    public static synchronized void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    // Forgets the activity, as after the app was installed again.
    public static synchronized void reset() {
        currentActivity = new WeakReference<>(null);
    }

    public static synchronized Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static String getDeviceId() {
        // Needs ContextHolder.init to have run, since it reads the held context.
        return Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Changes when the app is installed again.
    public static String getInstanceId() {
        Context context = ContextHolder.getContext();
        try {
            // firstInstallTime in milliseconds as decimal text; an empty string when the package
            // cannot be found.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
