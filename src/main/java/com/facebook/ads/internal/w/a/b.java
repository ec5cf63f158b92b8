/*
 * Tracks the resumed activity through lifecycle callbacks and hands it out on request. a(Context)
 * must run with an Application for tracking to start. Otherwise it reports an error, and a()
 * relies only on the reflective lookup. When a() uses the lookup and its result differs from the
 * tracked activity, it reports that mismatch.
 */
package com.facebook.ads.internal.w.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import decoder.StringDecoder;

import java.lang.ref.WeakReference;

public class b implements Application.ActivityLifecycleCallbacks {
    private static Context a_3;
    /**
     * A weak reference, so a paused or finished activity is not kept alive by this class.
     */
    private static WeakReference<Activity> b_3 = new WeakReference<>(null);

    @Nullable
    public static synchronized Activity a() {
        boolean needsLookup = true;
        Activity resumedActivity = b_3.get();
        // The tracked activity alone is trusted only on API 28 (P) and later. On earlier versions
        // the lookup still runs so the two results can be compared.
        if (resumedActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            needsLookup = false;
        }
        Activity foundActivity = needsLookup ? a.a() : null;
        // Reporting needs a context from a(Context), and a null tracked activity against a found
        // one also counts as a mismatch.
        if (a_3 != null && needsLookup && resumedActivity != foundActivity) {
            com.facebook.ads.internal.error.ErrorReporter.report(a_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.Z, new Exception(StringDecoder.decode("") + resumedActivity + StringDecoder.decode("") + foundActivity));
        }
        // A tracked activity is preferred over the lookup result.
        return resumedActivity != null ? resumedActivity : foundActivity;
    }

    public static synchronized void a(Context context) {
        a_3 = context;
        if (a_3 instanceof Application) {
            ((Application) a_3).registerActivityLifecycleCallbacks(new b());
        } else {
            com.facebook.ads.internal.error.ErrorReporter.report(a_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.o, new Exception(StringDecoder.decode("")));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing on pause means a() sees no tracked activity until the next resume.
        b_3 = new WeakReference<>(null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        b_3 = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
