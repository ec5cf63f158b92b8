package com.appnext.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.appnext.base.services.OperationService;
import com.appnext.base.services.ReceiverService;
import com.appnext.base.util.OperationRegistry;
import com.appnext.base.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import app.ads.MainActivity;

// Hidden strings are empty at runtime: an operation is scheduled when its state is "", and started at once when its run
// mode is "" too; the extra that names it is "".
@RunWith(RobolectricTestRunner.class)
public class OperationSchedulerTest {
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void storeOperations() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Preferences.getInstance().init(app);
        // There are three operations: "timed" repeats every 15 minutes with a run mode, "once" has
        // no run mode, and "off" has a state set.
        Preferences.getInstance().putString(OperationRegistry.OPERATIONS_KEY, "["
                + "{\"key\":\"timed\",\"alarm_key\":\"a1\",\"interval\":15,\"interval_unit\":\"minutes\",\"run_mode\":\"later\"},"
                + "{\"key\":\"once\",\"alarm_key\":\"a2\",\"interval\":1,\"interval_unit\":\"hours\"},"
                + "{\"key\":\"off\",\"alarm_key\":\"a3\",\"state\":\"off\",\"interval\":1,\"interval_unit\":\"hours\"}]");
    }

    @Test
    public void theStartSchedulesTheStoredOperations() {
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication started = shadowOf(app);
        // The first started service is ReceiverService; the next one is the operation started at
        // once.
        assertEquals(ReceiverService.class.getName(), started.getNextStartedService().getComponent().getClassName());
        Intent once = started.getNextStartedService();
        assertEquals(OperationService.class.getName(), once.getComponent().getClassName());
        assertEquals("once", once.getStringExtra(""));
        // Only "timed" gets an alarm, since "once" was started at once and "off" is skipped.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 15 minutes = 15 × 60 × 1000 = 900,000 ms between repeats.
        assertEquals(15 * 60 * 1000L, alarm.getIntervalMs());
        // The first trigger may lie up to a minute before the test's start.
        assertTrue(alarm.getTriggerAtMs() >= before - 60_000);
        assertEquals("timed", shadowOf(alarm.operation).getSavedIntent().getStringExtra(""));
    }
}
