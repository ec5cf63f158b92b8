/*
 * Starts, schedules and cancels registered background operations using alarms and two services,
 * through one lazily created shared instance. scheduleAll starts the receiver service, then walks
 * the registry. For each operation that passes the device check and whose state matches a decoded
 * value, it either sets an alarm with the operation's period, starts the operation service once,
 * or sets an alarm for the next due run. cancelOperations reverses this: it cancels each
 * operation's alarm by rebuilding a matching pending intent, then stops both services and tells
 * the operation manager to stop all.
 */
package com.appnext.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.appnext.base.database.models.OperationData;
import com.appnext.base.util.AppContext;
import com.appnext.base.util.DeviceChecker;
import com.appnext.base.util.OperationRegistry;
import com.appnext.base.util.Logger;
import com.appnext.base.util.Preferences;
import com.appnext.base.operations.OperationManager;
import com.appnext.base.services.OperationService;
import com.appnext.base.services.ReceiverService;

import decoder.StringDecoder;

import java.util.List;

public class OperationScheduler {

    public static final String TAG = "";
    /**
     * Volatile so that a thread reading the field outside the lock sees a fully constructed
     * object.
     */
    private static volatile OperationScheduler instance;

    public static OperationScheduler getInstance() {
        if (instance == null) {
            synchronized (OperationScheduler.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new OperationScheduler();
                }
            }
        }
        return instance;
    }

    private OperationScheduler() {

    }

    /**
     * Cancels the alarms of the given operations and stops the services
     *
     * @param operationsData {List<OperationData>} List of operations
     */
    public void cancelOperations(List<OperationData> operationsData) {
        // operationsData must not be null, because iterating a null list throws before anything is
        // stopped.
        for (OperationData operationData : operationsData) {
            if (operationData == null) {
                continue;
            }
            final String opKey = operationData.getAlarmKey();
            Logger.log(StringDecoder.decode(""), opKey);
            // Operations without an alarm key are skipped, because the key's hash is the request
            // code that identifies their alarm.
            if (TextUtils.isEmpty(opKey)) {
                continue;
            }
            final Intent operationServiceIntent = new Intent(AppContext.getContext(), OperationService.class);
            // AlarmManager.cancel removes alarms whose pending intent matches this one, and that
            // match includes the request code taken from the key.
            PendingIntent pendingIntent = PendingIntent.getService(AppContext.getContext(), opKey.hashCode(), operationServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                final AlarmManager am = (AlarmManager) AppContext.getContext().getSystemService(StringDecoder.decode(""));
                am.cancel(pendingIntent);
            }
        }
        // This runs even when the list is empty, so the services and operations are always
        // stopped.
        final Intent operationServiceIntent = new Intent(AppContext.getContext(), OperationService.class);
        AppContext.getContext().stopService(operationServiceIntent);
        final Intent serviceReceiverIntent = new Intent(AppContext.getContext(), ReceiverService.class);
        AppContext.getContext().stopService(serviceReceiverIntent);
        OperationManager.getInstance().stopAll();
    }

    /**
     * Schedule all stored operations
     */
    public void scheduleAll() {
        // The receiver starts first and does not depend on whether any operation gets scheduled.
        startReceiver();
        scheduleOperations();
    }

    /**
     * Schedule all operations
     */
    private void scheduleOperations() {
        // Any failure ends the rest of the loop and is logged rather than thrown to the caller.
        try {
            final List<OperationData> operationsData = OperationRegistry.getInstance().getOperations();
            if (operationsData == null) {
                return;
            }
            for (OperationData operationData : operationsData) {
                if (operationData == null) {
                    continue;
                }
                if (StringDecoder.decode("").equalsIgnoreCase(operationData.getIntervalUnit())) {
                    continue;
                }
                String operationKey = operationData.getKey();

                // An operation the device check rejects is logged under its key and left
                // unscheduled.
                if (!DeviceChecker.canRun(operationKey, StringDecoder.decode(""), operationData)) {
                    Logger.log(operationKey, StringDecoder.decode(""));
                    continue;
                }

                final Intent operationServiceIntent = new Intent(AppContext.getContext(), OperationService.class);

                // Only operations whose state matches this decoded value are scheduled; all others
                // are silently passed over.
                if (StringDecoder.decode("").equalsIgnoreCase(operationData.getState())) {
                    long periodMillis = DeviceChecker.getIntervalMillis(operationData.getInterval(), operationData.getIntervalUnit());
                    if (StringDecoder.decode("").equalsIgnoreCase(operationData.getIntervalUnit())) {
                        // A zero or negative period sets no alarm.
                        if (periodMillis > 0) {
                            DeviceChecker.scheduleAlarm(AppContext.getContext(), OperationService.class, periodMillis, operationData);
                        }
                    } else {
                        // The last run time is stored under the key plus a suffix, and 0 means the
                        // operation has never run.
                        long lastRun = Preferences.getInstance().getLong(operationKey + StringDecoder.decode(""), 0);
                        // Example: lastRun 1000 with periodMillis 60000 gives nextRun 61000.
                        long nextRun = lastRun + periodMillis;
                        if (operationData.getRunMode().equalsIgnoreCase(StringDecoder.decode(""))) {
                            // In this run mode the service starts only on the first run; once a
                            // run time is stored, nothing is scheduled here.
                            if (lastRun == 0) {
                                operationServiceIntent.putExtra(StringDecoder.decode(""), operationKey);
                                DeviceChecker.startService(AppContext.getContext(), operationServiceIntent);
                            }
                        } else {
                            // Math.max turns an overdue time into now. For a never-run operation,
                            // nextRun equals the period alone, which is long past, so the current
                            // time is used.
                            DeviceChecker.scheduleAlarm(AppContext.getContext(), OperationService.class, Math.max(nextRun, System.currentTimeMillis()), operationData);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
            Logger.log(TAG, throwable.toString());
        }
    }

    /**
     * Start {@link ReceiverService} service
     */
    private void startReceiver() {
        Intent receiverServiceIntent = new Intent(AppContext.getContext(), ReceiverService.class);
        DeviceChecker.startService(AppContext.getContext(), receiverServiceIntent);
    }

}
