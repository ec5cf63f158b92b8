/*
 * Sends pending analytics payloads in the background and decides when to try again. resumeTask
 * runs on the main-thread Handler: it clears the scheduled flag and, if the single-thread
 * executor's queue is empty, submits sendTask. sendTask counts the attempt, sleeps for the current
 * backoff and calls sendPending. sendPending takes a payload from the Listener and posts it. It
 * then either resets the backoff, after acknowledgement or an accepted 413, or restores the
 * entries and advances the backoff.
 */
package com.facebook.ads.internal.cache2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.ads.internal.v.a.a;
import com.facebook.ads.internal.v.a.n;
import com.facebook.ads.internal.v.a.p;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.w.e.d;

import decoder.StringDecoder;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventSender {

    private static final String TAG = "";
    /**
     * Incrementing before the attempt makes the first run after a reset count as 1, which
     * advanceBackoff turns into 2000 ms and the payload carries. The sleep blocks the executor's
     * only thread.
     */
    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            EventSender.this.retryCount++;
            if (EventSender.this.retryDelay > 0) {
                try {
                    Thread.sleep(EventSender.this.retryDelay);
                } catch (InterruptedException ignored) {
                }
            }
            EventSender.this.sendPending();
        }
    };
    /**
     * Clearing scheduled first lets scheduleSlowRetry post again; the empty-queue check keeps at
     * most one sendTask waiting.
     */
    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            EventSender.this.scheduled = false;

            if (EventSender.this.executor.getQueue().isEmpty()) {
                EventSender.this.executor.execute(EventSender.this.sendTask);
            }
        }
    };
    private final Context context;
    private final long fastRetryDelay;
    private final ThreadPoolExecutor executor;
    private final Listener listener;
    private final ConnectivityManager connectivityManager;
    private final a httpClient;
    private final long slowRetryDelay;
    private final Handler handler;
    private volatile boolean scheduled;
    private long retryDelay;
    private int retryCount;

    @UiThread
    EventSender(Context context, Listener listener) {
        this.listener = listener;
        this.context = context;

        // One core and one maximum thread with an unbounded queue, so sends run one at a time in
        // submission order.
        this.executor = new ThreadPoolExecutor(
                1, /* pool size */
                1, /* max pool size */
                0, /* keepalive time */
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>() /* work queue */
        );

        this.connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        this.httpClient = d.b(context);
        // Bound to the main looper, so resumeTask runs on the main thread whichever thread posted
        // it.
        this.handler = new Handler(Looper.getMainLooper());

        // Delays for quick and regular flushes, read from the stored settings.
        this.fastRetryDelay = com.facebook.ads.internal.r.a.v(context);
        this.slowRetryDelay = com.facebook.ads.internal.r.a.w(context);
    }

    private void scheduleDelayedResume(long delayMillis) {
        this.handler.postDelayed(this.resumeTask, delayMillis);
    }

    /**
     * After a failed attempt with retryCount 1, the sleep becomes 2000 ms, then 4000, 8000 and
     * 16000 for counts 2 to 4, each on top of fastRetryDelay. At count 5 the backoff resets and
     * the regular delay takes over.
     */
    private void advanceBackoff() {
        if (this.retryCount >= 5) {
            resetBackoff();
            scheduleSlowRetry();
            return;
        }
        this.retryDelay = this.retryCount == 1 ? 2000L : this.retryDelay * 2;
        scheduleFastRetry();
    }

    /**
     * The listener is told only when no sendTask is queued.
     */
    private void resetBackoff() {
        this.retryCount = 0;
        this.retryDelay = 0;
        if (this.executor.getQueue().size() == 0) {
            this.listener.onQueueEmpty();
        }
    }

    /**
     * Always replaces any pending resume with one after fastRetryDelay.
     */
    void scheduleFastRetry() {
        this.scheduled = true;
        this.handler.removeCallbacks(this.resumeTask);
        scheduleDelayedResume(this.fastRetryDelay);
    }

    /**
     * Yields to any pending schedule, so it cannot postpone a fast retry already posted.
     */
    void scheduleSlowRetry() {
        if (this.scheduled) {
            return;
        }
        this.scheduled = true;
        this.handler.removeCallbacks(this.resumeTask);
        scheduleDelayedResume(this.slowRetryDelay);
    }

    /**
     * Every path ends in resetBackoff, advanceBackoff or a delayed resume; any exception, JSON
     * errors included, counts as a failed attempt.
     */
    @WorkerThread
    void sendPending() {
        try {
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // With no network it resumes later without touching the backoff.
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                scheduleDelayedResume(this.slowRetryDelay);
                return;
            }

            JSONObject payload = this.listener.getPendingPayload();
            // A null payload means nothing is pending, so the backoff resets.
            if (payload == null) {
                resetBackoff();
                return;
            }

            // The attempt count travels inside the payload.
            JSONObject meta = new JSONObject();
            meta.put(StringDecoder.decode(""), String.valueOf(this.retryCount));
            payload.put(StringDecoder.decode(""), meta);

            p requestParams = new p();
            requestParams.a(StringDecoder.decode(""), payload.toString());

            String baseUrl = AdInternalSettings.getUrlPrefix();

            String url;
            // An empty prefix selects the fixed endpoint; otherwise the prefix is formatted into
            // the address.
            if (TextUtils.isEmpty(baseUrl)) {
                url = StringDecoder.decode("");
            } else {
                url = String.format(
                        Locale.US,
                        StringDecoder.decode(""),
                        baseUrl);
            }
            String urlOverride = com.facebook.ads.internal.r.a.f(this.context);

            // A stored override value replaces a placeholder part of the endpoint
            n response = this.httpClient.b(!TextUtils.isEmpty(urlOverride)
                    ? url.replace(StringDecoder.decode(""), urlOverride)
                    : url, requestParams);

            // A missing response is treated like an empty body.
            String responseBody = response != null ? response.e() : null;

            // On an empty body or an unexpected status, the payload's array goes back to the
            // listener so its entries are not lost, then the backoff advances.
            if (TextUtils.isEmpty(responseBody)) {
                if (payload.has(StringDecoder.decode("")))
                    this.listener.restore(payload.getJSONArray(StringDecoder.decode("")));
            } else if (response.a() == 200) {
                JSONArray result = new JSONArray(responseBody);
                boolean ack = this.listener.acknowledge(result);
                if (ack && !this.listener.hasMore()) {
                    resetBackoff();
                    return;
                }
            } else if (response.a() == 413 && com.facebook.ads.internal.r.a.e(this.context)) {
                this.listener.clearPending();
                resetBackoff();
                return;
            } else {
                if (payload.has(StringDecoder.decode("")))
                    this.listener.restore(payload.getJSONArray(StringDecoder.decode("")));
            }

            advanceBackoff();
        } catch (Exception e) {
            advanceBackoff();
        }
    }

    /**
     * getPendingPayload returns null when nothing is pending, which sendPending takes as done.
     */
    public interface Listener {

        JSONObject getPendingPayload();

        boolean acknowledge(JSONArray sent);

        void onQueueEmpty();

        void restore(JSONArray pending);

        void clearPending();

        boolean hasMore();
    }
}
