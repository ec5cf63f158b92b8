package com.moat.analytics.mobile.video;

import decoder.StringDecoder;

import java.util.concurrent.ConcurrentLinkedQueue;

final class t$2$2 implements t.c
{
    private t$2 ॱ;

    t$2$2(final t$2 fetchThread)
    {
        this.ॱ = fetchThread;
    }

    @Override
    public final void ˏ(g newConfig) throws o
    {
        // Holding the queue lock keeps t.ˊ() from pruning while the queue is replayed and cleared.
        synchronized (t.ʽ) {
            final boolean isActive = ((f)MoatAnalytics.getInstance()).ˎ;
            // Queued tasks run only on a state change, or while the state is still a.ॱ and the app
            // is active. In that case the state is then forced to a.ˎ.
            if (ॱ.this$0.ˎ != newConfig.ˋ() ||
                    (ॱ.this$0.ˎ == t.a.ॱ && isActive)) {
                //The state variable recorded is not the most current
                ॱ.this$0.ˎ = newConfig.ˋ();

                //if state is supposed to be InActive and app is Active
                if (ॱ.this$0.ˎ == t.a.ॱ && isActive) {
                    ॱ.this$0.ˎ = t.a.ˎ;
                }
                if (ॱ.this$0.ˎ == t.a.ˎ) {
                    a.ˏ(3, StringDecoder.decode(""), this,
                            StringDecoder.decode(""));
                }

                // Process eventQueue
                for (final t.e timedEvent : ((ConcurrentLinkedQueue<t.e>)t.ʽ)) {
                    // The state is checked for each entry, so nothing runs unless it is a.ˎ.
                    if (ॱ.this$0.ˎ == t.a.ˎ){
                        timedEvent.ॱ.ˎ();
                    }
                }
            }

            // Drop all queued tasks, whether they were run or not
            while (!t.ʽ.isEmpty()){ t.ʽ.remove(); }
        }
    }
}
