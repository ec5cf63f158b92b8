/*
 * Keeps the queue state and drives the config refresh cycle. enqueue runs an action at once when
 * ACTIVE. Otherwise it prunes, stores the action with a timestamp in the static pendingEvents, and
 * posts one delayed flush that starts a refresh on the analytics instance's beacon queue.
 * scheduleRefresh starts at most one RefreshThread at a time, guarded by refreshing. That thread's
 * ConfigFetchTask copies the config settings into this queue and posts the config to
 * RefreshListener on the main thread. A failed fetch schedules a retry after retryDelayMs.
 */
package com.moat.analytics.mobile.video2;

import android.os.Handler;
import android.os.Looper;

import com.moat.analytics.mobile.iro.base.functional.Optional;

import decoder.StringDecoder;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A queue singleton which accumulates requests until it is active, and then begins sending them
 * out until it is no longer active
 */
/* package */ final class RequestQueue {

    interface Action
    {
        abstract void execute() throws TrackingException;
    }

    /**
     * Pairs an action with its enqueue time in milliseconds, which pruneQueue compares against
     * MAX_QUEUED_EVENT_AGE_MS.
     */
    final class TimedAction
    {
        final Action action;
        final Long timestamp;

        TimedAction(Long ts, Action queuedAction) {
            timestamp = ts;
            action = queuedAction;
        }
    }

    /**
     * Plain int constants rather than an enum, so state is compared with ==.
     */
    static final class QueueState {
        public static final int INITIAL=1, ACTIVE = 2;
    }

    private static RequestQueue instance;

    /**
     * 1 × 60 × 1000 = 60,000 ms, one minute from the first queued action to the flush.
     */
    static final int FLUSH_DELAY_MS = 1 * 60 * 1000;

    // queued actions older than this are pruned
    private static final long MAX_QUEUED_EVENT_AGE_MS = 1 * 60 * 1000;

    // state of the queue singleton
    volatile int state;
    /**
     * These settings are overwritten by each fetched ConfigData on the refresh thread and are
     * volatile so other threads see the new values.
     */
    volatile boolean configLoaded;
    volatile boolean debugMode;
    volatile int queueLimit;
    volatile int maxRetries;

    /**
     * refreshIntervalMs is used by refreshIfStale, and retryDelayMs is the wait before retrying a
     * failed fetch.
     */
    private long refreshIntervalMs;
    private long retryDelayMs;

    // used to ensure only one refresh thread is running
    private final AtomicBoolean refreshing;

    // number of consecutive failures to fetch latest config
    private final AtomicInteger failureCount;

    // timestamp of last config fetch attempt
    private volatile long lastRefreshTime;

    // indicator of whether currently queued actions have been scheduled for future processing
    final AtomicBoolean flushScheduled;

    // handler will be associated with the main thread
    Handler mainHandler;

    // actions (in order) waiting for the queue to become active
    static final ConcurrentLinkedQueue pendingEvents = new ConcurrentLinkedQueue();

    interface ConfigListener
    {
        abstract void onConfigReceived(ConfigData cData) throws TrackingException;
    }

    private RequestQueue()
    {
        state = QueueState.INITIAL;
        configLoaded = false;
        debugMode = false;
        queueLimit = 200;
        maxRetries = 10;

        refreshIntervalMs = 30 * 60 * 1000; // 30 minutes
        retryDelayMs = 60 * 1000; // 1 minute
        refreshing = new AtomicBoolean(false);
        failureCount = new AtomicInteger(0);
        lastRefreshTime = 0;
        flushScheduled = new AtomicBoolean(false);

        // If building the main-looper Handler throws, the error is reported and mainHandler stays
        // null.
        try {
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            TrackingException.report(e);
        }
    }

    /**
     * Synchronized lazy creation; the private constructor makes this the only way to obtain an
     * instance.
     */
    static synchronized RequestQueue getInstance()
    {
        if (instance == null) {
            instance = new RequestQueue();
        }

        return instance;
    }

    final class ConfigFetchTask implements Runnable
    {
        final RefreshListener callback;
        private final String url;
        private final Handler handler;
        private RequestQueue queue;

        ConfigFetchTask(String baseURL, Handler h, RefreshListener refreshListener)
        {
            queue = RequestQueue.this;
            callback = refreshListener;
            handler = h;
            // The URL is built once; fetchConfig appends the current time in milliseconds to it on
            // every request.
            url = StringDecoder.decode("") + baseURL + StringDecoder.decode("") +
                    StringDecoder.decode("").substring(0, 7) + StringDecoder.decode("");
        }

        @Override
        public final void run()
        {
            try {
                String configData = fetchConfig();
                final ConfigData cData = new ConfigData(configData);
                queue.configLoaded = cData.isConfigLoaded();
                queue.debugMode = cData.isDebugMode();
                queue.queueLimit = cData.getQueueLimit();
                queue.maxRetries = cData.getMaxRetries();

                Looper mLooper = Looper.getMainLooper();
                // Posting to the main looper means onConfigReceived and the drain of pendingEvents
                // run on the main thread, not on the refresh thread.
                new Handler(mLooper).post(new Runnable() {
                    @Override
                    public final void run()
                    {
                        try {
                            callback.onConfigReceived(cData);
                        } catch (TrackingException e) {
                            TrackingException.handle(e);
                        }
                    }
                });

                // The time is recorded even when the fetch failed, so refreshIfStale waits a full
                // interval and recovery comes only from the retry below.
                queue.lastRefreshTime = System.currentTimeMillis();
                // The flag must be cleared before scheduleRefresh, or its compareAndSet would fail
                // and no retry thread would start.
                queue.refreshing.compareAndSet(true, false);

                if (configData == null) {
                    // if there was a failure, retry config fetch after delay
                    if (queue.failureCount.incrementAndGet() < 10) {
                        queue.scheduleRefresh(queue.retryDelayMs);
                    }
                } else {
                    queue.failureCount.set(0);
                }
            } catch (Exception e) {
                // After an exception the flag is cleared, but no retry is scheduled and
                // failureCount is left unchanged.
                queue.refreshing.compareAndSet(true, false);
                TrackingException.report(e);
            }

            // This runs on the RefreshThread's looper, so quitting it ends Looper.loop and lets
            // that thread finish.
            handler.removeCallbacks(this);
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        private String fetchConfig()
        {
            Optional<String> opt =
                    UrlReader.fetchUrl(url + StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""));
            try {
                // if it is possible to get a result then return it
                // otherwise return null
                return opt.get();
            } catch (Exception e) {
                return null;
            }
        }
    }

    final void refreshIfStale()
    {
        long now = System.currentTimeMillis();

        // lastRefreshTime starts at 0, so the first call refreshes. After that, a refresh needs
        // more than 1,800,000 ms since the last attempt.
        if (now - lastRefreshTime > refreshIntervalMs) {
            scheduleRefresh(0);
        }
    }

    private void scheduleRefresh(long delayMs)
    {
        // Only the caller that flips false to true proceeds, and ConfigFetchTask.run resets the
        // flag when the fetch finishes.
        boolean readyToBeRefreshed = refreshing.compareAndSet(false, true);
        if (!readyToBeRefreshed) {
            // noop if a refresh process is already started
            return;
        }

        Logger.log(3, StringDecoder.decode(""), this, StringDecoder.decode(""));
        RefreshThread refresherThread = new RefreshThread(this, delayMs);
        refresherThread.start();
    }

    final void enqueue(Action action) throws TrackingException
    {
        if (state == QueueState.ACTIVE) {
            // When ACTIVE, the action runs synchronously on the caller's thread and its exception
            // propagates.
            action.execute();
        } else {
            // Pruning happens before adding, so the new action is not counted. Example: with 14
            // pending, nothing is trimmed and the add makes 15. The next enqueue trims to 10 and
            // then adds to reach 11.
            pruneQueue();
            pendingEvents.add(new TimedAction(System.currentTimeMillis(), action));

            // Only the caller that sets the flag posts the flush, and later callers skip posting
            // while it stays true.
            if (flushScheduled.compareAndSet(false, true)) {
                // schedule a flush from now
                mainHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public final void run()
                            {
                                ((MoatAnalyticsImpl)(MoatAnalytics.getInstance())).beaconQueue.scheduleRefresh(0);
                            }
                        }, FLUSH_DELAY_MS);
            }
        }
    }

    static void pruneQueue()
    {
        synchronized (pendingEvents) {
            long now = System.currentTimeMillis();

            Iterator<TimedAction> iter = pendingEvents.iterator();

            while (iter.hasNext()) {
                // The >= means an action exactly 60,000 ms old is dropped.
                if (now - iter.next().timestamp >= MAX_QUEUED_EVENT_AGE_MS) {
                    iter.remove();
                }
            }

            // The queue is FIFO, so removing from the head discards the five oldest actions.
            if (pendingEvents.size() >= 15) {

                // discard the oldest 5 events in the queue
                for (int i=0; i < 5; i++) {
                    pendingEvents.remove();
                }
            }
        }
    }
}
