/*
 * Finds the current process name and uses it to build a name specific to that process.
 * getProcessName returns the cached value if there is one. Otherwise it calls a static Application
 * method on API 28 and up, or on older versions walks fields of the Application object by
 * reflection. Any reflective failure yields null, which is not cached, so the lookup is retried on
 * the next call.
 */
package com.facebook.ads.internal.util.processname;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.lang.reflect.Field;

@AnyThread
public final class ProcessName {

    @Nullable
    private static String cachedProcessName;

    public static boolean enabled = false;

    @Nullable
    public static String getProcessName(Context context) {
        // Only the pre-API-28 path fills the cache; the API 28 path repeats the lookup on every
        // call.
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getProcessNameFromApplication();
        }
        Context appContext = context.getApplicationContext();
        // A context whose application context is not an Application gets null.
        if (appContext instanceof Application) {
            cachedProcessName = getProcessNameViaReflection((Application) appContext);
            return cachedProcessName;
        }
        return null;
    }

    /**
     * Appends the short process name to the given name when the process name
     * differs from the app's package name.
     */
    public static String appendProcessName(String initialName, Context context) {
        String appPackageName = context.getPackageName();
        String processName = getProcessName(context);
        // A null or empty name, or one equal to the package name, leaves initialName unchanged.
        if (!TextUtils.isEmpty(processName) && !appPackageName.equals(processName)) {
            // When the separator is present, element 1 of the split is used, which is the piece
            // after the first match. split treats its argument as a regular expression.
            String processNameShort = processName.contains(StringDecoder.decode(""))
                    ? processName.split(StringDecoder.decode(""))[1]
                    : processName;
            // The result is initialName, then the separator string, then the short name.
            return initialName += StringDecoder.decode("") + processNameShort;
        }
        return initialName;
    }

    @Nullable
    private static String getProcessNameFromApplication() {
        try {
            return (String) Application.class
                    .getMethod(StringDecoder.decode(""), (Class[]) null)
                    .invoke(null, (Object[]) null);
        } catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    private static String getProcessNameViaReflection(Application application) {
        try {
            // getField sees only public fields, including inherited ones. The two lookups after it
            // use getDeclared* methods, so they see only members declared on that exact runtime
            // class.
            Field loadedApkField = application.getClass().getField(StringDecoder.decode(""));
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field activityThreadField = loadedApk.getClass().getDeclaredField(StringDecoder.decode(""));
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            return (String) activityThread.getClass()
                    .getDeclaredMethod(StringDecoder.decode(""), (Class[]) null)
                    .invoke(activityThread, (Object[]) null);
        } catch (Exception ex) {
            return null;
        }
    }
}
