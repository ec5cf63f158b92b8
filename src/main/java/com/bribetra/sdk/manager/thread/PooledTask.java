/*
 * Runnable base for work posted to a HandlerThreadPool thread: it takes its thread off the idle
 * deque, runs doWork, then puts the thread back. Both steps find the thread by identity in the
 * pool's list, so a task run on any other thread changes nothing. attach must have set the pool
 * first.
 */
package com.bribetra.sdk.manager.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

public abstract class PooledTask implements Runnable {
    HandlerThreadPool pool = null;
    Handler handler = null;

    /**
     * Makes requeue act once per instance, so a second run of the same task does not return its
     * thread to idle.
     */
    private boolean started = false;

    protected void doWork() {
    }

    /**
     * Public, so doWork can release the thread early; the call in run's finally block then does
     * nothing.
     */
    public final void requeue() {
        if (!this.started) {
            this.started = true;
            HandlerThreadPool threadPool = this.pool;
            try {
                // hand the current thread back to the idle queue
                synchronized (threadPool.idleThreads) {
                    Thread current = Thread.currentThread();
                    for (HandlerThread thread : threadPool.threads) {
                        if (thread == current) {
                            (new Object[1])[0] = thread.getName();
                            threadPool.idleThreads.add(thread);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    @Override
    public void run() {
        HandlerThreadPool threadPool = this.pool;
        try {
            // the current thread is busy while this task runs
            synchronized (threadPool.idleThreads) {
                Thread current = Thread.currentThread();
                for (HandlerThread thread : threadPool.threads) {
                    if (thread == current) {
                        (new Object[1])[0] = thread.getName();
                        threadPool.idleThreads.remove(thread);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
        // Errors from doWork are logged and reported, not rethrown, and the finally block still
        // returns the thread to idle.
        try {
            this.doWork();
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        } finally {
            requeue();
        }
    }
}
