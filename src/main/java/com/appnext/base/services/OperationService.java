/*
 * Runs each queued intent on the IntentService worker thread, either relaying activity-recognition
 * results as a local broadcast or running a registered operation. onHandleIntent checks for a
 * marker extra. When it is present, broadcastActivities republishes the probable activities.
 * Otherwise handleOperation initializes the shared preferences, app context and database
 * singletons, looks up the operation by the intent's key, applies a short time gate and hands it
 * to OperationManager.
 */
package com.appnext.base.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.base.ErrorLogger;
import com.appnext.base.database.DatabaseHelper;
import com.appnext.base.database.models.OperationData;
import com.appnext.base.operations.OperationManager;
import com.appnext.base.util.AppContext;
import com.appnext.base.util.DeviceChecker;
import com.appnext.base.util.OperationRegistry;
import com.appnext.base.util.Preferences;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * This service is used for enabling operations to work.
 */
public class OperationService extends IntentService {

    private static final String TAG = "";

    public OperationService() {
        // The class name becomes the name of the worker thread.
        super(OperationService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or missing extras falls through to handleOperation, which returns early
        // because no operation is found.
        if (this.hasOperationExtra(intent)) {
            this.broadcastActivities(intent);
        } else {
            this.handleOperation(intent);
        }
    }

    private boolean hasOperationExtra(@Nullable final Intent pIntent) {
        if (pIntent == null) {
            return false;
        }
        final Bundle extras = pIntent.getExtras();
        if (extras == null) {
            return false;
        }
        // Matches only when the extra is present and equal to the decoded marker.
        final String extra = extras.getString(StringDecoder.decode(""));
        return extra != null && extra.equals(StringDecoder.decode(""));
    }

    private void handleOperation(@Nullable final Intent pIntent) {
        try {
            // The singletons must be initialized before DeviceChecker and the registry use them.
            Preferences.getInstance().init(this.getApplicationContext());
            AppContext.init(this.getApplicationContext());
            DatabaseHelper.init(this.getApplicationContext());

            if (DeviceChecker.shouldStop(this.getApplicationContext())) {
                // Stores a flag in preferences before bailing out, so other code can see the stop
                // decision.
                Preferences.getInstance().putBoolean(StringDecoder.decode(""), true);
                return;
            }

            OperationData appOperation = null;
            String pEventName = null;
            Bundle pExtras = null;

            if (pIntent != null) {
                final String appKey = pIntent.getStringExtra(StringDecoder.decode(""));
                pEventName = pIntent.getStringExtra(StringDecoder.decode(""));
                pExtras = pIntent.getExtras();
                // A missing key extra leads to a null lookup and an early return below.
                appOperation = OperationRegistry.getInstance().getOperation(appKey);
            }

            if (appOperation == null) {
                return;
            }

            final String version = appOperation.getVersion();
            // Skips the run if less than 4000 ms have passed since the time stored under the
            // operation key plus a suffix. For example, stored 10000 and now 12500 gives 2500,
            // which skips the run. The default of 0 means the run is never blocked the first time.
            if (version != null && !version.equalsIgnoreCase(StringDecoder.decode("")) && StringDecoder.decode("").equalsIgnoreCase(appOperation.getType()) && System.currentTimeMillis() -
                    Preferences.getInstance().getLong(appOperation.getKey() + StringDecoder.decode(""), 0L) < 4000L) {
                return;
            }

            // Without an event-name extra, the operation key is used as the event name.
            OperationManager.getInstance().runOperation((pEventName == null) ? appOperation.getKey() : pEventName, appOperation, pExtras);
        } catch (Throwable error) {
            // Catches Throwable, so no failure ever escapes the worker thread.
            ErrorLogger.logError(error);
        }
    }

    private void broadcastActivities(@Nullable final Intent pIntent) {
        //check whether we were started by activity recognition manager, and extract the probable activities
        final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(pIntent);
        // extractResult returns null when the intent carries no recognition result.
        if (result == null) {
            return;
        }

        final List<DetectedActivity> activities = result.getProbableActivities();
        if (activities == null) {
            return;
        }

        //get the local broadcast manager, and make an intent to broadcast
        final Intent intent = new Intent(StringDecoder.decode(""));
        // The list is stored as a parcelable ArrayList extra for local receivers.
        intent.putExtra(StringDecoder.decode(""), (ArrayList<DetectedActivity>) activities);
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(intent);
    }

}
