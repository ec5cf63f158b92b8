/*
 * Keeps a capped set of background HandlerThreads, each with a Handler on its looper, and tracks
 * which of them are idle. The cap is read again from the cached advertising-id info on each check,
 * so it can change between calls. The idle deque also serves as the lock for the pool's
 * bookkeeping. PooledTask moves its thread out of that deque and back into it around each run.
 */
package com.bribetra.sdk.manager.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.bribetra.sdk.manager.AdvertisingIdManager;

import decoder.StringDecoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HandlerThreadPool {

    private AdvertisingIdManager config = null;

    public List<HandlerThread> threads = new ArrayList<>();
    /**
     * A new thread is not added here; it joins only when a task on it finishes.
     */
    public final Deque<HandlerThread> idleThreads = new ArrayDeque<>();
    public Map<HandlerThread, Handler> handlers = new HashMap<>();
    public boolean closed = false;

    public HandlerThreadPool(AdvertisingIdManager config) {
        this.config = config;
    }

    private int maxThreads() {
        return this.config.getCachedInfo(true, true).maxThreads;
    }

    public final void attach(PooledTask task, Handler handler) {
        task.pool = this;
        task.handler = handler;
    }

    public final boolean hasAvailableThread() {
        synchronized(this.idleThreads) {
            if (this.closed) return false; // we are closing
            if (this.threads.size() < maxThreads()) return true; // not at capacity yet, create new thread

            // an idle thread can be reused
            return this.idleThreads.size() > 0;
        }
    }

    public final boolean isSaturated() {
        synchronized(this.idleThreads) {
            if (this.closed) return false; // we are closing
            // With a cap of 4, four threads and one idle, the idle count is below the cap and the
            // thread count has reached it, so the pool reports saturated.
            if (this.idleThreads.size() >= maxThreads()) return false; // not saturated

            return this.threads.size() >= maxThreads();
        }
    }

    public final HandlerThread createThread() {
        // Unlike the checks above, this does not lock the idle deque.
        if (this.threads.size() >= maxThreads()) return null; // too many

        // The name carries the index the new thread will take, counting from 0.
        String name = String.format(Locale.US, StringDecoder.decode(""), Integer.valueOf(this.threads.size()));

        Object[] logArgs = {name, this.threads.size(), maxThreads()};

        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        Handler handler = new Handler(thread.getLooper());
        this.threads.add(thread);
        this.handlers.put(thread, handler);

        return thread;
    }
}
