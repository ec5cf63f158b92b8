package com.moat.analytics.mobile.video;

import android.os.Handler;
import android.os.Looper;

import decoder.StringDecoder;

final class t$2 extends Thread
{
    final t this$0;
    private long ˏ;

    t$2(final t eventManager, final long delayMs)
    {
        super();
        this.this$0 = eventManager;
        this.ˏ = delayMs;
    }

    @Override
    public final void run()
    {
        //Looper.prepare() allows this thread to receive messages posted using Handler
        Looper.prepare();
        // Instantiate a Handler
        Handler handler = new Handler();

        // Fire off the fetching task - called on handler's thread
        final t.d fetchTask =
                this$0.new d(StringDecoder.decode(""), handler,
                        new t$2$2(this), (byte) 0);
        // d.run() quits this looper when it finishes, so loop() returns and the thread ends after
        // one fetch.
        handler.postDelayed(fetchTask, this.ˏ);
        //start looping to receive messages
        Looper.loop();
    }
}
