package io.presage.common.profig.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

// Before API 21: an AlarmManager alarm that wakes ProfigAlarmReceiver.
final class LegacyScheduleBackend implements ScheduleBackend {
    private final AlarmManager alarmManager;
    private final PendingIntent operation;

    LegacyScheduleBackend(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and an equal intent give the same PendingIntent, so cancel removes what
        // schedule set.
        operation = PendingIntent.getBroadcast(context, 0, new Intent(context, ProfigAlarmReceiver.class), 0);
    }

    @Override
    public void cancel() {
        alarmManager.cancel(operation);
    }

    @Override
    public void schedule(long delay) {
        // ELAPSED_REALTIME counts time asleep but does not wake the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, operation);
    }
}
