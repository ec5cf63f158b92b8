package io.presage.common.profig.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DefaultProfigSchedulerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so restoreSdk can undo the faked SDK_INT. A static field change would otherwise leak
     * into later tests.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void noBackendYet() {
        // The backend is chosen once and kept; the start activity of another test may have chosen it already.
        ReflectionHelpers.setStaticField(DefaultProfigScheduler.class, "backend", null);
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void usesJobSchedulerFromApi21() {
        // Needs the runner's SDK to be 21 or above, where the job scheduler is picked.
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        DefaultProfigScheduler.INSTANCE.scheduleAfter(context, 5000);
        JobInfo job = jobs.getPendingJob(Api21ScheduleBackend.JOB_ID);
        assertNotNull(job);
        // The delay passes through unchanged as the job's minimum latency: 5000 in, 5000 out.
        assertEquals(5000, job.getMinLatencyMillis());
        DefaultProfigScheduler.INSTANCE.cancelAll(context);
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void usesAlarmManagerBeforeApi21() {
        // Must be faked before scheduleAfter, as the backend, once chosen, is kept.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        DefaultProfigScheduler.INSTANCE.scheduleAfter(context, 5000);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        DefaultProfigScheduler.INSTANCE.cancelAll(context);
        // cancelAll clears the alarm just as it clears jobs on API 21.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
