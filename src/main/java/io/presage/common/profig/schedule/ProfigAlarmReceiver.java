package io.presage.common.profig.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.presage.common.profig.ProfigManager;

// Woken by LegacyScheduleBackend's alarm: runs the configuration refresh, which schedules the next one.
public final class ProfigAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each alarm builds a fresh manager from the application context and schedules the next
        // alarm.
        ProfigManager.start(ProfigManager.Companion.create(context));
    }
}
