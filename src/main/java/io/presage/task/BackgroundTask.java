package io.presage.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// Runs a function on the SDK's background thread, then its callback on the main thread.
public final class BackgroundTask {
    public static final Companion Companion = new Companion();
    /**
     * A single thread runs the tasks one at a time, in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "presage-task");
            // Daemon threads never keep the process from exiting while tasks wait.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Function0 callback;
    private boolean done;

    private BackgroundTask() {
    }

    /**
     * If the function has already finished, the callback is posted now; otherwise finish posts it.
     * Each call after the end posts again.
     */
    public synchronized BackgroundTask withCallback(Function0 callback) {
        this.callback = callback;
        if (done) {
            postCallback();
        }
        return this;
    }

    private synchronized void finish() {
        done = true;
        if (callback != null) {
            postCallback();
        }
    }

    private void postCallback() {
        // The callback is read under the caller's lock, so a later withCallback cannot change the
        // one already posted.
        final Function0 cb = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.invoke();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public BackgroundTask run(final Function0 function) {
            final BackgroundTask task = new BackgroundTask();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        function.invoke();
                        task.finish();
                    } catch (RuntimeException e) {
                        Log.e("BackgroundTask", "task failed", e);
                    }
                }
            });
            return task;
        }
    }
}
