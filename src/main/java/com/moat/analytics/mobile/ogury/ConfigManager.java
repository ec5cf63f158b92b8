/*
 * Keeps one shared remote configuration and a queue of deferred actions that wait for it.
 * refreshIfExpired starts a fetch on a new looper thread. Its FetchTask downloads the body through
 * UrlFetcher, copies the settings into this object's volatile fields and posts the parsed response
 * to the main thread. There the callback updates status and, when the result is STOPPED, runs the
 * queued actions; the queue is then emptied either way. Meanwhile enqueue runs an action at once
 * when status is STOPPED, or else stores it with a timestamp and starts a main-thread timer that
 * trims stale entries every minute.
 */
package com.moat.analytics.mobile.ogury;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.moat.analytics.mobile.ogury.base.functional.Optional;

import decoder.StringDecoder;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class ConfigManager {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static ConfigManager instance = null;

    /**
     * Static and first-in first-out, so the head holds the oldest entries; purging and draining
     * both synchronize on this queue.
     */
    static final Queue<QueuedAction> pendingEvents =
            new ConcurrentLinkedQueue<>();

    /**
     * 30 * 60 * 1000 = 1,800,000 ms between refreshes; retries after an empty fetch wait 60,000
     * ms.
     */
    private long
            refreshIntervalMs = 30L * 60 * 1000,
            retryDelayMs = 60L * 1000;
    /**
     * Starts as RUNNING, so enqueued actions are held until a response turns status to STOPPED.
     */
    volatile int status = Status2.RUNNING;
    volatile boolean debugEnabled = false,
            enabled = false;
    volatile int maxBatchSize = 200,
            maxRetries = 10;
    /**
     * True while a purge timer chain is posted on handler; the compare-and-set in enqueue keeps it
     * to one chain.
     */
    final AtomicBoolean scheduled = new AtomicBoolean(false);

    /**
     * Starting at 0 makes the first refreshIfExpired call fetch.
     */
    private volatile long lastFetchTime = 0L;
    /**
     * Counts consecutive empty fetches; a non-null body resets it to 0.
     */
    private final AtomicInteger failureCount =
            new AtomicInteger(0);
    /**
     * Set by fetchConfig and cleared by FetchTask, so calls made while a fetch runs return early.
     */
    private final AtomicBoolean fetchInProgress =
            new AtomicBoolean(false);

    // Main-thread handler for deferred flush (60 s)
    Handler handler;

    static final class Status2 {
        public static final int STOPPED = 2, RUNNING = 1;
    }

    interface ConfigCallback {
        void onConfigReceived(ConfigResponse conf) throws MoatException;
    }

    interface PendingAction {
        void execute() throws MoatException;
    }

    final class QueuedAction {
        final Long timestamp;
        final PendingAction action;

        QueuedAction(Long timestamp, PendingAction action) {
            this.timestamp = timestamp;
            this.action = action;
        }
    }

    private ConfigManager() {
        try {
            // If this throws, handler stays null and the error is only reported.
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            MoatException.report(e);
        }
    }

    static synchronized ConfigManager getInstance() {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }

    // ── Config fetch ───────────────────────────────────────────────────

    final void refreshIfExpired() {
        if ((System.currentTimeMillis() - lastFetchTime) > refreshIntervalMs)
            fetchConfig(0L);
    }

    private void fetchConfig(final long scheduledTime) {
        // Only the caller that flips the flag from false to true starts a thread.
        if (!fetchInProgress.compareAndSet(false, true)) return;
        DebugLogger.log(Log.DEBUG, StringDecoder.decode(""), this, StringDecoder.decode(""));
        // Runs on its own thread with its own looper, so the fetch can be delayed and kept off the
        // main thread; it also receives the parsed response.
        final class ConfigFetchThread extends Thread implements ConfigCallback {
            private ConfigManager outer = ConfigManager.this;
            private long delayMs;

            ConfigFetchThread(final long v) {
                delayMs = v;
            }

            @Override
            public final void run() {
                // prepare is needed before new Handler() on a plain thread; loop blocks until
                // FetchTask quits the looper.
                Looper.prepare();
                final Handler h = new Handler();
                h.postDelayed(
                        new FetchTask(
                                StringDecoder.decode(""),
                                h,
                                this
                        ),
                        delayMs
                );
                Looper.loop();
            }

            @Override
            public final void onConfigReceived(final ConfigResponse conf) throws MoatException {
                synchronized (pendingEvents) {

                    final boolean analyticsEnabled = ((MoatAnalyticsImpl) MoatAnalytics.getInstance()).forceOn;
                    // Example: status RUNNING, response RUNNING, forceOn true gives a true test;
                    // status is set to RUNNING, then forced to STOPPED, and the queued actions
                    // run. With forceOn false and both RUNNING, the block is skipped.
                    if (outer.status != conf.getStatus() || (outer.status == Status2.RUNNING && analyticsEnabled)) {
                        outer.status = conf.getStatus();
                        if (outer.status == Status2.RUNNING && analyticsEnabled)
                            outer.status = Status2.STOPPED;
                        if (outer.status == Status2.STOPPED)
                            DebugLogger.log(Log.DEBUG, StringDecoder.decode(""), this, StringDecoder.decode(""));
                        for (final QueuedAction pe : pendingEvents) {
                            if (outer.status == Status2.STOPPED) {
                                // An exception here leaves the loop and skips the clearing below;
                                // the posting runnable reports it.
                                pe.action.execute();
                            }
                        }
                    }
                    // Clear the pending queue
                    while (!pendingEvents.isEmpty())
                        pendingEvents.remove();
                }

            }
        }

        // scheduledTime becomes the delay before FetchTask runs: 0 for a refresh, retryDelayMs for
        // a retry.
        new ConfigFetchThread(scheduledTime).start();
    }

    // ── Queue ──────────────────────────────────────────────────────────

    final void enqueue(final PendingAction action) throws MoatException {
        // When status is STOPPED, the action runs at once on the caller's thread.
        if (status == Status2.STOPPED)
            action.execute();
        else {
            // Trimming before the add keeps the new entry out of the five dropped by the size cap.
            purgeStaleEvents();
            pendingEvents.add(new QueuedAction(System.currentTimeMillis(), action));
            if (scheduled.compareAndSet(false, true))
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps trimming the queue while actions are still waiting.
                        try {
                            if (pendingEvents.size() > 0) {
                                purgeStaleEvents();
                                handler.postDelayed(this, 60_000L);
                            } else {
                                // Clearing the flag lets the next enqueue start a new timer.
                                scheduled.compareAndSet(true, false);
                                handler.removeCallbacks(this);
                            }
                        } catch (Exception e) {
                            MoatException.report(e);
                        }
                    }
                }, 60_000L);
        }
    }

    static void purgeStaleEvents() {
        synchronized (pendingEvents) {
            final long now = System.currentTimeMillis();
            final Iterator<QueuedAction> it = pendingEvents.iterator();
            while (it.hasNext())
                if (now - it.next().timestamp >= 60_000L) it.remove();
            // Example: 17 fresh entries lose the 5 oldest, leaving 12; 14 entries stay as they
            // are.
            if (pendingEvents.size() >= 15)
                for (int i = 0; i < 5; i++)
                    pendingEvents.remove();
        }
    }

    // ── Inner runnable: fetch from network ────────────────────────────

    final class FetchTask implements Runnable {

        private ConfigManager outer = ConfigManager.this;
        final ConfigCallback listener;
        private final String url;
        private final Handler handler;

        private FetchTask(final String response_url, final Handler delayHandler, final ConfigCallback callback) {
            listener = callback;
            handler = delayHandler;
            // %.7s keeps at most the first seven characters of that decoded piece.
            url = new StringBuilder(StringDecoder.decode("")).append(response_url).append(StringDecoder.decode("")).append(String.format("%.7s", StringDecoder.decode(""))).append(StringDecoder.decode("")).toString();
        }

        @Override
        public final void run() {
            try {
                final String json = fetchRaw();
                final ConfigResponse conf = new ConfigResponse(json);
                // Fields are written on the fetch thread before the callback is posted; they are
                // volatile, so readers on other threads see the new values.
                outer.debugEnabled = conf.isDebugEnabled();
                outer.enabled = conf.isEnabled();
                outer.maxBatchSize = conf.getMaxBatchSize();
                outer.maxRetries = conf.getMaxRetries();
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onConfigReceived(conf);
                                } catch (MoatException e) {
                                    MoatException.report(e);
                                }
                            }
                        }
                );
                outer.lastFetchTime = System.currentTimeMillis();
                // Cleared before any retry so that fetchConfig's compare-and-set succeeds.
                outer.fetchInProgress.compareAndSet(true, false);
                if (json == null) {
                    // Example: the 9th empty fetch in a row makes the count 9, which is below 10,
                    // so a retry runs 60 s later; the 10th stops retrying.
                    if (outer.failureCount.incrementAndGet() < 10)
                        outer.fetchConfig(outer.retryDelayMs);
                } else outer.failureCount.set(0);
            } catch (Exception e) {
                MoatException.report(e);
            }
            // Quitting the looper lets Looper.loop in ConfigFetchThread.run return, which ends the
            // thread.
            handler.removeCallbacks(this);
            final Looper l = Looper.myLooper();
            if (l != null) l.quit();
        }

        private String fetchRaw() {
            // Appends the current millisecond time, so successive request URLs differ.
            final Optional<String> result = UrlFetcher.fetch(
                    new StringBuilder()
                            .append(url)
                            .append(StringDecoder.decode(""))
                            .append(System.currentTimeMillis())
                            .append(StringDecoder.decode(""))
                            .toString()
            );
            String val = null;
            try {
                // An empty result becomes null, which run counts as a failure.
                val = result.get();
            } catch (Exception e) {
            }
            return val;
        }
    }
}
