package io.presage.common.profig.schedule;

import android.content.Context;

// Schedules the next configuration refresh.
public interface ProfigScheduler {
    void cancelAll(Context context);

    /**
     * The delay is in milliseconds, as REFRESH_INTERVAL_MS passes it.
     */
    void scheduleAfter(Context context, long delay);
}
