/*
 * Measures the time from start until a watched activity is resumed again, and reports it through
 * AdLogger. create returns null for a null activity or an API level below 14. Otherwise start
 * registers an ActivityWatcher on the application, and the watcher calls stop when the watched
 * activity resumes or has been garbage collected. stop logs the start and end times with the
 * optional reason, then unregisters the watcher. setReason must be called before stop for the
 * reason to be included.
 */
package com.facebook.ads.internal.clicks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.ads.internal.a.a;
import com.facebook.ads.internal.cache2.AdLogger;

import govyC.ckttx;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for recording the time of period of an activity.
 */

public class ActivityTimer {
    private final AdLogger logger;
    /**
     * startTime stays 0 until start succeeds, so calling stop without an earlier start reports 0
     * as the start time.
     */
    private long startTime = 0;
    @Nullable
    private String placementId = null;
    @Nullable
    private a reason = null;
    @Nullable
    private Application application;
    @Nullable
    private ActivityWatcher watcher;

    private ActivityTimer(AdLogger logger, Activity activity, int sdkInt) {
        this.logger = logger;
        // The application is held strongly while the watcher holds the activity only through a
        // WeakReference, so the timer does not keep the activity alive.
        application = activity.getApplication();
        watcher = new ActivityWatcher(activity, this);
    }

    public static ActivityTimer create(AdLogger logger, Activity activity) {

        int sdkInt = Build.VERSION.SDK_INT;

        // Application lifecycle callbacks need API 14, hence the null result below it; callers
        // must handle null.
        if (activity == null || sdkInt < 14) {
            return null;
        }
        return new ActivityTimer(logger, activity, sdkInt);
    }

    /**
     * Builds a string map of the start and end times and, when a reason is set, its enum name,
     * then passes the map with the placement id to logActivityDuration.
     */
    private void reportDuration(String placementId, long startTime, long endTime, @Nullable a reason) {
        Map<String, String> args = new HashMap<>();
        args.put(ckttx.yzGGO(""), Long.toString(startTime));
        args.put(ckttx.yzGGO(""), Long.toString(endTime));
        if (reason != null) {
            args.put(ckttx.yzGGO(""), reason.name());
        }

        logger.logActivityDuration(placementId, args);
    }

    @TargetApi(value = 14)
    public void stop() {
        // The duration is reported before cleanup. Clearing both references afterwards means any
        // later start takes the fallback branch instead of timing again.
        reportDuration(placementId, startTime, System.currentTimeMillis(), reason);
        if (application != null) {
            if (watcher != null) {
                application.unregisterActivityLifecycleCallbacks(watcher);
                watcher = null;
                application = null;
            }
        }
    }

    public void setReason(@Nullable a reason) {
        this.reason = reason;
    }

    @TargetApi(value = 14)
    public void start(String placementId) {
        this.placementId = placementId;

        // Once stop has cleared the watcher, start cannot time again. It instead reports -1 for
        // both times with reason a.b straight away.
        if (watcher == null || application == null) {
            reportDuration(placementId, -1, -1, a.b);
        } else {
            // The start time is taken before registering, so any resume callback that follows
            // already sees it set.
            startTime = System.currentTimeMillis();
            application.registerActivityLifecycleCallbacks(watcher);
        }
    }

    @TargetApi(value = 14)
    private static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        private final WeakReference<Activity> activityRef;
        @Nullable
        private ActivityTimer timer;

        public ActivityWatcher(Activity activity, ActivityTimer timer) {
            this.activityRef = new WeakReference<>(activity);
            this.timer = timer;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // timer is cleared after the first stop, so later resumes of any activity do nothing.
            if (timer == null) {
                return;
            }
            // get() returns null once the activity has been collected, and then the next resume of
            // any activity ends the timing.
            Activity referencedActivity = activityRef.get();

            // Stop timing once the tracked activity is resumed again or no longer exists.
            if (referencedActivity == null || (referencedActivity != null && activity.equals(referencedActivity))) {
                timer.stop();
                timer = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
