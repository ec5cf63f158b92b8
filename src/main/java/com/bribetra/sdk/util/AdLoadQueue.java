package com.bribetra.sdk.util;

import com.bribetra.sdk.util.callback.Callback;
import com.bribetra.sdk.util.callback.LoadWithParamsCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Loads that wait until an SDK is ready, by ad unit: run at once when ready, else held until flush(); a cancelled unit's
// load is dropped.
public final class AdLoadQueue {
    /**
     * Setting this to true does not run what is already held; flush() does, and flush() leaves
     * this flag unchanged.
     */
    public boolean ready = false;
    /**
     * Keyed by ad unit in insertion order: a second add for the same unit replaces its held load
     * but keeps its place.
     */
    private final Map<String, Runnable> pending = new LinkedHashMap<>();

    public synchronized void add(String key, final Object target, final Callback callback) {
        this.add(key, new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callback.call(target);
            }
        });
    }

    public synchronized void add(String key, final Object target, final Object params, final LoadWithParamsCallback callback) {
        this.add(key, new Runnable() {
            @Override
            public void run() {
                callback.load(target, params);
            }
        });
    }

    private void add(String key, Runnable load) {
        if (this.ready) {
            load.run();
        } else {
            this.pending.put(key, load);
        }
    }

    public synchronized void cancel(String key) {
        this.pending.remove(key);
    }

    /**
     * Snapshots and clears under the lock, then runs the loads outside it, so a long or blocking
     * load does not hold the queue.
     */
    public void flush() {
        List<Runnable> loads;
        synchronized (this) {
            loads = new ArrayList<>(this.pending.values());
            this.pending.clear();
        }
        for (Runnable load : loads) {
            load.run();
        }
    }
}
