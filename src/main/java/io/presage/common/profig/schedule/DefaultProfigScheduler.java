/*
 * A singleton ProfigScheduler that picks a scheduling backend by Android version on first use and
 * caches it in a static field for every later call. Scheduling first cancels through the backend,
 * then schedules with the new delay.
 */
package io.presage.common.profig.schedule;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

public final class DefaultProfigScheduler implements ProfigScheduler {
    public static final DefaultProfigScheduler INSTANCE = new DefaultProfigScheduler();
    /**
     * Built from the first context seen. Contexts passed later do not change which backend is
     * used.
     */
    private static ScheduleBackend backend;

    private DefaultProfigScheduler() {
    }

    private static ScheduleBackend getBackend(Context context) {
        if (backend == null) {
            // The application context is used so the cached backend does not hold a short-lived
            // context such as an activity.
            Context appContext = context.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, StringDecoder.decode(""));
            backend = createBackend(appContext);
        }

        ScheduleBackend storage = backend;
        // Cannot be null after the branch above, because createBackend always returns a new
        // object.
        if (storage == null) {
            Intrinsics.throwNpe();
        }

        return storage;
    }

    private static ScheduleBackend createBackend(Context context) {
        // API 21 (LOLLIPOP) and above gets Api21ScheduleBackend. Older versions get
        // LegacyScheduleBackend.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? (ScheduleBackend)(new Api21ScheduleBackend(context)) : (ScheduleBackend)(new LegacyScheduleBackend(context));
    }

    @Override
    public final void cancelAll(Context context) {
        getBackend(context).cancel();
    }

    @Override
    public final void scheduleAfter(Context context, long delay) {
        ScheduleBackend storage = getBackend(context);
        storage.cancel();
        storage.schedule(delay);
    }
}
