/*
 * Holds back ad clicks that open a URI or intent, queuing each one with its time since the page
 * started, and sends a click event for it later from a scheduled flush. markPageStart must run
 * before track, because track subtracts the unboxed page start time. As a touch listener, it
 * stamps every queued click with the delay until the next touch down. A flush sends stamped clicks
 * at once through onIntent, and sends unstamped ones through onUri only after config.delay has
 * passed since they were queued. The pending list is the lock shared by track, onTouch and the
 * flush.
 */
package com.bribetra.sdk.manager.click;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bribetra.sdk.manager.event.AdManager;
import com.bribetra.sdk.manager.advertising.SessionManager.Session;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.request.event.EventRequest;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClickTracker implements View.OnTouchListener {

    private NetworkConfig adSpec = null;
    private AdConfig2 config = null;
    private AdManager adManager = null;

    /**
     * Set while a flush is scheduled and has not yet started, so at most one flush runnable is
     * queued at a time.
     */
    private AtomicBoolean flushing = new AtomicBoolean(false);
    private Long pageStartTime = null;
    /**
     * Set on the first touch down and never cleared in this class; from then on track refuses new
     * clicks.
     */
    private Long touchDownTime = null;

    public ClickListener listener = null;
    /**
     * Guarded by synchronizing on the list itself; track, onTouch and the flush all lock it.
     */
    public final List<PendingClick> pending = new ArrayList<>();

    public ClickTracker(NetworkConfig adSpec, AdConfig2 config, AdManager adManager) {
        this.adSpec = adSpec;
        this.config = config;
        this.adManager = adManager;
    }

    private void scheduleFlush() {
        synchronized (this.pending) {
            if (this.pending.isEmpty()) return;
        }

        // Only the caller that flips the flag from false to true schedules a run; concurrent
        // callers return at once.
        if (this.flushing.compareAndSet(false, true)) {
            (new Object[1])[0] = this.config.delay;
            ThreadUtil.schedule(StringDecoder.decode(""), new Runnable() {
                @Override
                public final void run() {
                    // Cleared first so that the reschedule at the end of this run can pass the
                    // compare-and-set.
                    flushing.set(false);
                    try {
                        boolean next;
                        synchronized (pending) {
                            long now = System.currentTimeMillis();
                            Iterator<PendingClick> iterator = pending.iterator();

                            while (iterator.hasNext()) {
                                PendingClick click = iterator.next();
                                if (click.touchDelay != null) {
                                    if (listener != null) listener.onIntent(click.intent);
                                    dispatchClick(click);
                                } else {
                                    // An untouched click waits until config.delay ms after it was
                                    // queued; with a delay of 500, a click queued at 1000 is kept
                                    // on a flush at 1400 and sent on the first flush at 1500 or
                                    // later.
                                    if (now - click.createdAt < config.delay) continue;
                                    if (listener != null) listener.onUri(click.uri);
                                    dispatchClick(click);
                                }

                                // Reached only for clicks just dispatched; skipped ones stay
                                // queued for the next flush.
                                iterator.remove();
                            }

                            // If anything throws before this point, the rest of the list stays
                            // queued and this run schedules no new flush.
                            next = !pending.isEmpty();
                        }

                        // reschedule if not empty
                        if (next) scheduleFlush();
                    } catch (Throwable e) {
                        Logger.error(StringDecoder.decode(""), e);
                        ErrorReportingHelper.report(StringDecoder.decode(""), e);
                    }
                }
            }, this.config.delay);
        }
    }

    public final void markPageStart() {
        this.pageStartTime = System.currentTimeMillis();
    }

    public final void dispatchClick(PendingClick click) {
        AdManager manager = this.adManager;
        NetworkConfig spec = this.adSpec;
        long elapsed = click.elapsed;
        Long touchDelay = click.touchDelay;
        if (manager.limiter.isAllowed(manager.advertisingIdManager.getCachedInfo(true, true), Placement.CLICK, AdFormat.DEFAULT)) {
            Session session = manager.session;
            EventRequest request = new EventRequest();
            request.sessionId = session.id;
            request.event = spec;
            // elapsed is the ms from markPageStart to the click, and duration is the ms from
            // queuing to the next touch down; duration stays null for clicks sent after the delay.
            request.timestamp = elapsed;
            request.duration = touchDelay;
            request.execute();
        }
        // The click is recorded whether or not the event was allowed, so refused clicks still
        // count toward the limit.
        manager.limiter.record(Placement.CLICK, AdFormat.DEFAULT);
    }

    public final boolean track(Uri uri, Intent intent) {
        // a touch has already been recorded
        if (this.touchDownTime != null) return false;

        // A false result means no click was queued; once a touch down has been seen, every later
        // call ends there.
        if (this.listener != null) this.listener.onPrepare();

        PendingClick click = new PendingClick();
        click.uri = uri;
        click.intent = intent;
        // Throws if markPageStart was never called, because pageStartTime is then null when
        // unboxed.
        click.elapsed = System.currentTimeMillis() - this.pageStartTime;

        synchronized (this.pending) {
            this.pending.add(click);
        }

        // asynchronous
        scheduleFlush();

        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.touchDownTime = System.currentTimeMillis();

                // update pending touch intervals
                synchronized (this.pending) {
                    // Every click still queued gets the ms from its creation to this touch, so the
                    // next flush sends it without waiting for the delay.
                    for (PendingClick click : this.pending)
                        click.touchDelay = System.currentTimeMillis() - click.createdAt;
                }
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }

        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }

    public static final class PendingClick {
        /**
         * Creation time, used both for the flush delay and for the touch delay.
         */
        public long createdAt = System.currentTimeMillis();
        public Uri uri;
        public Intent intent;
        public long elapsed;
        public Long touchDelay;

        private PendingClick() {
        }
    }

    /**
     * onPrepare runs inside track; onIntent and onUri run on the scheduled flush while the pending
     * list is locked.
     */
    public interface ClickListener {
        void onPrepare();

        void onIntent(Intent intent);

        void onUri(Uri uri);
    }
}
