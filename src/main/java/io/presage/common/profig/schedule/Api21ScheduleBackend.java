package io.presage.common.profig.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

// From API 21 on: a JobScheduler job that starts ProfigJobService once the network is up.
final class Api21ScheduleBackend implements ScheduleBackend {
    /**
     * Fixed id: scheduling again replaces the pending job, and cancel finds it by this id.
     */
    static final int JOB_ID = 0x5052;

    private final Context context;
    private final JobScheduler jobScheduler;

    Api21ScheduleBackend(Context context) {
        this.context = context;
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public void cancel() {
        jobScheduler.cancel(JOB_ID);
    }

    @Override
    public void schedule(long delay) {
        // The delay is only a minimum; the job also waits until some network is connected.
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, ProfigJobService.class))
                .setMinimumLatency(delay)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }
}
