/*
 * Gives callers two Handler queues: one on the main looper and one on a HandlerThread started in
 * the constructor. Runnables can run on the UI thread or serially in the background, either
 * immediately or after a delay. getInstance lazily creates a shared instance under a class lock,
 * and the public constructor lets extra instances each start their own thread. Null Runnables are
 * ignored. finalize quits the thread.
 */
package com.appnext.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import decoder.StringDecoder;

public class TaskExecutor {
    private static Context mContext;
    private Handler mainHandler;
    private Handler backgroundHandler;
    private HandlerThread handlerThread;
    private static TaskExecutor instance;

    public TaskExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread(StringDecoder.decode(""));
        // getLooper returns null for a thread that has not started, so start must come before the
        // background Handler is built.
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void postToMain(Runnable runnable) {
        if (runnable == null)
            return;
        mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delayMillies) {
        if (runnable == null)
            return;
        mainHandler.postDelayed(runnable, delayMillies);
    }

    public void postToBackground(Runnable runnable) {
        if (runnable == null)
            return;
        // Background tasks share one thread and run one at a time in post order, so a long task
        // delays every later one.
        backgroundHandler.post(runnable);
    }

    public void postToBackgroundDelayed(Runnable runnable, long delayMillies) {
        if (runnable == null)
            return;
        // The delay is in milliseconds. Quitting the thread discards tasks that have not yet run.
        backgroundHandler.postDelayed(runnable, delayMillies);
    }

    @Override
    protected void finalize() {
        try {
            backgroundHandler.removeCallbacks(null);
            // quit stops the background looper and drops its pending messages, ending the thread.
            handlerThread.quit();
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
