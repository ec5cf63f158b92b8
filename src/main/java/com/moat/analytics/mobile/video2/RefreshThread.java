/*
 * A worker thread with its own Looper that posts one ConfigFetchTask after delayMs and keeps
 * looping until that task quits the looper.
 */
package com.moat.analytics.mobile.video2;

import android.os.Handler;
import android.os.Looper;

import decoder.StringDecoder;

final class RefreshThread extends Thread
{
    final RequestQueue queue;
    private long delayMs;

    RefreshThread(RequestQueue q, long delay)
    {
        queue = q;
        delayMs = delay;
    }

    @Override
    public final void run()
    {
        // prepare must come before new Handler, which binds to this thread's looper.
        Looper.prepare();
        Handler handler = new Handler();
        handler.postDelayed(queue.new ConfigFetchTask(StringDecoder.decode(""),
                        handler,
                        new RefreshListener(this)),
                delayMs);
        Looper.loop();
    }
}
