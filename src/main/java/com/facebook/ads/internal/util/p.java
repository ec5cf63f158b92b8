/*
 * Executor that sends work either to the shared AsyncTask pool or to its own private pool,
 * depending on how full the shared queue is. Two shared instances exist with different queue
 * limits. The private pool keeps core threads between 2 and 4, lets them time out, and names its
 * threads from the given name and a counter.
 */
package com.facebook.ads.internal.util;

import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;

import decoder.StringDecoder;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class p implements Executor {
    /**
     * Its limit of 32 lets work use the shared pool until 32 tasks are waiting there.
     */
    public static final Executor a = new p(StringDecoder.decode(""), 32);
    /**
     * With a limit of 0, size() < 0 is never true, so this instance always uses its own pool.
     */
    public static final Executor b = new p(StringDecoder.decode(""), 0);
    private Executor d = AsyncTask.THREAD_POOL_EXECUTOR;
    private final int e;
    private ThreadPoolExecutor c;

    @VisibleForTesting
    p(final String name, int queueLimit) {
        this.e = queueLimit;
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Clamps processors minus 1 into 2..4. With 8 processors min(7,4)=4 gives 4, and with 2
        // processors max(2,1) gives 2.
        int max = Math.max(2, Math.min(availableProcessors - 1, 4));
        // Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor never grows past the
        // core size, so the 2n+1 maximum is not reached.
        this.c = new ThreadPoolExecutor(max, (availableProcessors * 2) + 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
            private final AtomicInteger c = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // getAndIncrement starts at 1, so the pool's first thread is number 1.
                return new Thread(runnable, String.format(Locale.US, StringDecoder.decode(""), name, Integer.valueOf(this.c.getAndIncrement())));
            }
        });
        // Core threads also stop after 30 idle seconds, so an idle pool holds no threads.
        this.c.allowCoreThreadTimeOut(true);
    }

    // Uses the shared AsyncTask pool while its queue is below the limit, otherwise this executor's own pool.
    @Override
    public void execute(Runnable runnable) {
        Executor executor = this.d;
        // If the shared executor is not a ThreadPoolExecutor, its queue cannot be checked, and
        // work goes to the private pool.
        if ((executor instanceof ThreadPoolExecutor) && ((ThreadPoolExecutor) executor).getQueue().size() < this.e) {
            this.d.execute(runnable);
        } else {
            this.c.execute(runnable);
        }
    }
}
