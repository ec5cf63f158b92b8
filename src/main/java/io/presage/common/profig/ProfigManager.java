package io.presage.common.profig;

import android.content.Context;

import io.presage.common.profig.schedule.DefaultProfigScheduler;
import io.presage.common.profig.schedule.ProfigScheduler;
import io.presage.common.util.SdkLog;

// Keeps the SDK's configuration refresh going: each start schedules the next refresh.
// The network's configuration server is not part of this program, so a refresh fetches nothing.
public final class ProfigManager {
    public static final Companion Companion = new Companion();
    /**
     * 12 hours: 12 × 60 × 60 × 1000 = 43,200,000 ms.
     */
    static final long REFRESH_INTERVAL_MS = 12L * 60 * 60 * 1000;

    private final Context context;
    private final ProfigScheduler scheduler;

    private ProfigManager(Context context, ProfigScheduler scheduler) {
        this.context = context;
        this.scheduler = scheduler;
    }

    /**
     * Only schedules. Each wake-up calls this again, so the refresh repeats every 12 hours.
     */
    public static void start(ProfigManager manager) {
        SdkLog.log("configuration refresh scheduled");
        manager.scheduler.scheduleAfter(manager.context, REFRESH_INTERVAL_MS);
    }

    public static final class Companion {
        private Companion() {
        }

        public ProfigManager create(Context context) {
            // Uses the application context, so no receiver or service context is held.
            return new ProfigManager(context.getApplicationContext(), DefaultProfigScheduler.INSTANCE);
        }
    }
}
