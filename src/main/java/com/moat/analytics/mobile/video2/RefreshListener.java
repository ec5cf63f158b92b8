/*
 * Applies the queue state from a freshly fetched config to the shared RequestQueue and then drains
 * its pending events. The state is stored when it differs from the current one, or when it is
 * still INITIAL while the analytics instance is initializing, in which case it is promoted to
 * ACTIVE. If the result is ACTIVE, every pending action runs in insertion order. The pending
 * events are emptied whether or not the state changed.
 */
package com.moat.analytics.mobile.video2;

import decoder.StringDecoder;

import java.util.concurrent.ConcurrentLinkedQueue;

final class RefreshListener implements RequestQueue.ConfigListener
{
    private RefreshThread refreshThread;

    RefreshListener(RefreshThread r)
    {
        refreshThread = r;
    }

    @Override
    public final void onConfigReceived(ConfigData cData) throws TrackingException
    {
        // Holds the same monitor that pruneQueue takes, so pruning cannot interleave with running
        // and clearing the events.
        synchronized (RequestQueue.pendingEvents) {
            // on a state change the pending events are run (if active) and then cleared
            final boolean initializing = ((MoatAnalyticsImpl)MoatAnalytics.getInstance()).initializing;

            // Example: the queue is INITIAL, the config also says INITIAL, and initializing is
            // true, so the block is entered and the state becomes ACTIVE.
            if (refreshThread.queue.state != cData.getState() ||
                    refreshThread.queue.state == RequestQueue.QueueState.INITIAL && initializing) {
                refreshThread.queue.state = cData.getState();

                // if it is still initial and we're initializing, go active
                if (refreshThread.queue.state == RequestQueue.QueueState.INITIAL && initializing) {
                    refreshThread.queue.state = RequestQueue.QueueState.ACTIVE;
                }

                if (refreshThread.queue.state == RequestQueue.QueueState.ACTIVE) {
                    Logger.log(3, StringDecoder.decode(""), this, StringDecoder.decode(""));
                }

                // A TrackingException from an action ends this method, leaving the remaining
                // actions and the clearing below unrun.
                for (RequestQueue.TimedAction r : (ConcurrentLinkedQueue<RequestQueue.TimedAction>) RequestQueue.pendingEvents) {
                    if (refreshThread.queue.state == RequestQueue.QueueState.ACTIVE) {
                        r.action.execute();
                    }
                }
            }

            // This sits outside the state check, so events queued while inactive are discarded
            // even when the config brings no change.
            while(!RequestQueue.pendingEvents.isEmpty()) {
                RequestQueue.pendingEvents.remove();
            }
        }
    }
}
