/*
 * Hands out one shared ExecutorService per AdLoadCallbackSource.Mode, creating it on first request
 * and returning the same one afterwards; the provider itself is a lazily created singleton.
 */
package com.bribetra.sdk.manager.executor;

import com.bribetra.sdk.request.AdLoadCallbackSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {

    private static ExecutorProvider instance = null;

    public static ExecutorProvider getInstance() {
        if (ExecutorProvider.instance == null) {
            synchronized (ExecutorProvider.class) {
                if (ExecutorProvider.instance == null) {
                    ExecutorProvider.instance = new ExecutorProvider();
                }
            }
        }
        return ExecutorProvider.instance;
    }

    /**
     * Guarded by its own monitor in getExecutor; executors are never removed or shut down in this
     * class.
     */
    private Map<AdLoadCallbackSource.Mode, ExecutorService> executors = new HashMap<>();

    public final ExecutorService getExecutor(AdLoadCallbackSource.Mode mode) {
        synchronized (executors) {
            ExecutorService executor = executors.get(mode);

            // Creation and insertion happen under the same lock, so concurrent callers asking for
            // one mode share a single executor; FIXED_POOL has 3 threads and CACHED_POOL grows as
            // needed.
            if (executor == null) {
                switch (mode) {
                    case SINGLE_THREAD:
                        executor = Executors.newSingleThreadExecutor();
                        break;
                    case FIXED_POOL:
                        executor = Executors.newFixedThreadPool(3);
                        break;
                    case CACHED_POOL:
                        executor = Executors.newCachedThreadPool();
                        break;
                }
                executors.put(mode, executor);
            }

            return executor;
        }
    }

}
