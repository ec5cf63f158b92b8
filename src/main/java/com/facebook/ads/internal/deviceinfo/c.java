package com.facebook.ads.internal.deviceinfo;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.settings.AdInternalSettings;

import strings.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class c {
    @Nullable
    private static AtomicBoolean a_3;

    public static String a(Context context) {
        JSONObject deviceInfo = new JSONObject();

        try {
            String processName = com.facebook.ads.internal.util.processname.ProcessName.getProcessName(context);
            if (processName == null) {
                processName = StringDecoder.decode("");
            }
            deviceInfo.put(StringDecoder.decode(""), processName);
            deviceInfo.put(StringDecoder.decode(""), AdInternalSettings.d);
            deviceInfo.put(StringDecoder.decode(""), c.b(context.getApplicationContext()));
        } catch (Exception e) {
            com.facebook.ads.internal.error.ErrorReporter.report(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.D, e);
        }

        return deviceInfo.toString();
    }

    /**
     * Checks whether the application context is an {@link Application} that can be
     * accepted, caching the result for later calls.
     *
     * @param context Any kind of context available in the application
     * @return Returns true if the flag in ProcessName is set
     * or the application class is exactly {@link Application},
     * returns false otherwise.
     */
    public static boolean b(Context context) {
        if (AdInternalSettings.c) {
            return false;
        }
        // preliminary part, return value if already exists, do not repeat checks
        if (a_3 != null) {
            return a_3.get();
        }

        Context appContext = context.getApplicationContext();

        // preliminary checks to avoid cast from Context to Application
        if (!(appContext instanceof Application)) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
            com.facebook.ads.internal.error.ErrorReporter.reportOnce(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.ad, new Exception(StringDecoder.decode("")));
            a_3 = new AtomicBoolean(false);

            return false;
        }

        // the class check is skipped when this flag is set
        if (com.facebook.ads.internal.util.processname.ProcessName.enabled) {
            a_3 = new AtomicBoolean(true);

            return true;
        }

        // check if the application class is exactly the default application class
        if (((Application) appContext).getClass().equals(Application.class)) {
            a_3 = new AtomicBoolean(true);

            return true;
        }

        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        com.facebook.ads.internal.error.ErrorReporter.reportOnce(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.ae, new Exception(StringDecoder.decode("")));
        a_3 = new AtomicBoolean(false);

        return false;
    }
}
