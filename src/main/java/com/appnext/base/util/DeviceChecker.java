package com.appnext.base.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appnext.base.ErrorLogger;
import com.appnext.base.database.models.OperationData;

import decoder.StringDecoder;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Checks whether operations may run, and starts or schedules their service.
public class DeviceChecker {

    public static boolean canRun(String key, String permission, OperationData operationData) {
        if (TextUtils.isEmpty(key) || operationData == null) {
            return false;
        }
        return TextUtils.isEmpty(permission) || DeviceInfo.hasPermission(AppContext.getContext(), permission);
    }

    /**
     * @param unit a {@link TimeUnit} name, such as "MINUTES"
     * @return the interval in milliseconds, or 0 for an unknown unit
     */
    public static long getIntervalMillis(int interval, String unit) {
        try {
            return TimeUnit.valueOf(unit.toUpperCase(Locale.US)).toMillis(interval);
        } catch (Throwable ignore) {
            return 0;
        }
    }

    public static void scheduleAlarm(Context context, Class<?> serviceClass, long triggerAtMillis, OperationData operationData) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(StringDecoder.decode(""), operationData.getKey());
        PendingIntent pendingIntent = PendingIntent.getService(context, operationData.getAlarmKey().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long periodMillis = getIntervalMillis(operationData.getInterval(), operationData.getIntervalUnit());
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, periodMillis, pendingIntent);
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }

    /**
     * @return true when the device's secure setting asks the operations to stop
     */
    public static boolean shouldStop(Context context) {
        try {
            return DeviceInfo.isSecureSettingEnabled(context);
        } catch (Throwable ignore) {
            return false;
        }
    }
}
