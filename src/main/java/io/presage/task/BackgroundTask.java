package io.presage.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import do_.int_.do_.CamembertauCalvados;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// Runs a function on the SDK's background thread, then its callback on the main thread.
public final class BackgroundTask {
    public static final Companion Companion = new Companion();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "presage-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CamembertauCalvados callback;
    private boolean done;

    private BackgroundTask() {
    }

    public synchronized BackgroundTask withCallback(CamembertauCalvados callback) {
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
        final CamembertauCalvados cb = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.a_();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public BackgroundTask run(final CamembertauCalvados function) {
            final BackgroundTask task = new BackgroundTask();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        function.a_();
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
