package com.bribetra.sdk.mediation;

// A network's deferred start: the task runs once, on the first start().
public class MediationExtras {
    private Runnable task;

    public MediationExtras(Runnable task) {
        this.task = task;
    }

    /**
     * The task is cleared under the lock, so it runs at most once, even when start is called from
     * several threads.
     */
    public synchronized void start() {
        Runnable pending = this.task;
        this.task = null;
        if (pending != null) {
            pending.run();
        }
    }
}
