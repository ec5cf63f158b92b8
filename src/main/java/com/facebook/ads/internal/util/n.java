/*
 * Thread factory that names each thread from a formatted string of a running counter and the
 * current time. Every thread gets the priority of the thread that built the factory.
 */
package com.facebook.ads.internal.util;

import decoder.StringDecoder;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class n implements ThreadFactory {
    /**
     * Captured once when the factory is built, not when each thread is made.
     */
    private int b = Thread.currentThread().getPriority();
    protected final AtomicLong a = new AtomicLong();

    protected String a() {
        // incrementAndGet gives the first thread 1, and the value is unique for each factory
        // instance.
        return String.format(Locale.US, StringDecoder.decode(""), Long.valueOf(this.a.incrementAndGet()), Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A null group uses the default group, and a stack size of 0 means the platform default.
        Thread thread = new Thread(null, runnable, a(), 0L);
        thread.setPriority(this.b);
        return thread;
    }
}
