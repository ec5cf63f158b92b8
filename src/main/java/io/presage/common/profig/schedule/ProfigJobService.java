package io.presage.common.profig.schedule;

import android.app.job.JobParameters;
import android.app.job.JobService;

import io.presage.common.profig.ProfigManager;

// Started by Api21ScheduleBackend's job: runs the configuration refresh, which schedules the next one.
public final class ProfigJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        ProfigManager.start(ProfigManager.Companion.create(this));
        // Returns false because the work is done on return, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A stopped job is not retried; the next refresh is already scheduled.
        return false;
    }
}
