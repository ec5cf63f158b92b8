package com.bribetra.sdk.util;

import android.os.Handler;
import android.os.Looper;

// Runs the SDK's work on the main thread or on a named background thread.
public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void execute(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    public static void schedule(String name, Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    // Runs the call on the main thread when there is a listener to call.
    public static void invokeListener(String name, Object listener, Runnable call) {
        if (listener != null) {
            MAIN.post(call);
        }
    }

    // Makes the call on the listener on the main thread, when there is a listener.
    public static <T> void dispatch(final T listener, final com.bribetra.sdk.util.callback.Callback<T> call) {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    call.call(listener);
                }
            });
        }
    }

    // Runs the call on the main thread and waits for its answer; the fallback when it fails.
    public static <T> T getOnMainThread(java.util.concurrent.Callable<T> call, T fallback) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
        MAIN.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean getBooleanOnMainThread(java.util.concurrent.Callable<Boolean> call) {
        return getOnMainThread(call, Boolean.FALSE);
    }
}
