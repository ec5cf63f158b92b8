package com.appnext.base.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.base.util.OperationRegistry;
import com.appnext.base.util.Preferences;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Hidden strings are empty at runtime: the extra that names the operation is "", and so is the suffix of its last-run key.
@RunWith(RobolectricTestRunner.class)
public class OperationServiceTest {
    private Application app;
    private OperationService service;

    @Before
    public void storeAnOperation() {
        app = RuntimeEnvironment.getApplication();
        Preferences.getInstance().init(app);
        Preferences.getInstance().putString(OperationRegistry.OPERATIONS_KEY, "[{\"key\":\"op1\",\"alarm_key\":\"a1\"}]");
        service = Robolectric.buildService(OperationService.class).create().get();
    }

    private long runWithKey(String key) {
        // Calls onHandleIntent directly, so the operation runs on the test thread and not the
        // service's worker.
        service.onHandleIntent(new Intent(app, OperationService.class).putExtra("", key));
        // 0 means the operation never ran; a run stores a positive time under its key.
        return Preferences.getInstance().getLong(key, 0);
    }

    @Test
    public void runsTheOperationThatTheIntentNames() {
        assertTrue(runWithKey("op1") > 0);
    }

    @Test
    public void skipsAMissingOperationAndStopsWhenTheDeviceAsks() {
        // A key with no stored operation records nothing.
        assertEquals(0, runWithKey("missing"));
        // With this secure setting at 1, even a stored operation is not run.
        Settings.Secure.putInt(app.getContentResolver(), "", 1);
        assertEquals(0, runWithKey("op1"));
    }

    @Test
    public void broadcastsDetectedActivities() {
        final List<Object> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getSerializableExtra(""));
            }
        }, new IntentFilter(""));
        ActivityRecognitionResult result = new ActivityRecognitionResult(Collections.singletonList(new DetectedActivity(1, 90)));
        // An intent carrying an activity-recognition result is broadcast locally, not run as an
        // operation.
        service.onHandleIntent(new Intent().putExtra("", "").putExtra(ActivityRecognitionResult.EXTRA_RESULT, result));
        // Local broadcasts are delivered through the main looper, which has to be idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(result.getProbableActivities()), received);
    }
}
