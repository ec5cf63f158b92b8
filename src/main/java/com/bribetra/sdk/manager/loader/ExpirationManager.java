/*
 * Keeps a lock-guarded list of cache entries with absolute expiry times. Once started, it runs a
 * one-second ticker on the main thread. schedule and unschedule edit the list under the lock. Each
 * tick calls the ad source's tick, triggers a load when the source's concurrent-load limit differs
 * from the last value seen, then removes overdue entries and passes them to the callback. onTick
 * uses both adTarget and callback, so both must be set before start; any exception in a tick is
 * logged and reported rather than thrown.
 */
package com.bribetra.sdk.manager.loader;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manager qui surveille l'expiration des placements.
 */
public final class ExpirationManager implements ExpiryScheduler {

    //// VAR

    AdFormat errorSource;
    AdContext errorContext;
    Object lock = new Object();
    List<ExpiringEntry> entries = new ArrayList<ExpiringEntry>();
    ExpiryTicker timer;
    ExpiryCallback callback;
    AdSource adTarget;
    /**
     * Holds the last concurrent-load limit read from adTarget, not a time; each tick compares
     * against it to detect a change.
     */
    long lastCheckTime;

    //// CONSTRUCTOR

    public ExpirationManager(AdFormat errorSource, AdContext errorContext) {
        super();

        this.errorSource = errorSource;
        this.errorContext = errorContext;
    }

    //// ExpiryScheduler

    @Override
    public final void unschedule(final CacheEntry placement) {
        // Matches by reference and removes only the first match, so an entry scheduled twice keeps
        // its second record.
        synchronized (this.lock) {
            for (Iterator<ExpiringEntry> iterator = this.entries.iterator(); iterator.hasNext(); ) {
                ExpiringEntry entry = iterator.next();

                if (entry.placement == placement) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    @Override
    public final void schedule(final CacheEntry placement, final long expiresInMs) {
        synchronized (this.lock) {
            ExpiringEntry entry = new ExpiringEntry();
            entry.placement = placement;
            // Converts the relative delay to an absolute time, e.g. now 10000 + 5000 = 15000,
            // reported by the first tick after 15000. Duplicates are not checked, so scheduling
            // the same entry twice adds two records.
            entry.expiresAt = System.currentTimeMillis() + expiresInMs;

            this.entries.add(entry);
        }
    }

    @Override
    public final void setAdSource(AdSource adTarget) {
        this.adTarget = adTarget;

        if (this.adTarget != null) {
            // Seeding with the current limit means the first tick triggers a load only if the
            // limit has changed since this call.
            this.lastCheckTime = adTarget.getConcurrentLoadLimit();
        }
    }

    @Override
    public final void setCallback(final ExpiryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean isRunning() {
        // The timer is assigned inside a posted runnable, so this can return false right after
        // start until the main thread runs it.
        return this.timer != null;
    }

    @Override
    public final synchronized void start() {
        // The ticker is created on the main looper thread, so its onTick callbacks also run on the
        // main thread.
        Handler mainH = new Handler(Looper.getMainLooper());
        mainH.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ExpirationManager.this.timer = new ExpiryTicker();
                    ExpirationManager.this.timer.start();
                } catch (Throwable t) {
                    Logger.error(StringDecoder.decode(""), t);
                    ErrorReportingHelper.report(StringDecoder.decode(""), ExpirationManager.this.errorSource, ExpirationManager.this.errorContext, t);
                }
            }
        });
    }

    @Override
    public final synchronized void stop() {
        if (this.timer != null) {
            Handler mainH = new Handler(Looper.getMainLooper());
            mainH.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Checked again because the runnable runs later, and an earlier posted
                        // stop may already have cleared the timer.
                        if (ExpirationManager.this.timer != null) {
                            ExpirationManager.this.timer.cancel();
                            ExpirationManager.this.timer = null;
                        }
                    } catch (Throwable t) {
                        Logger.error(StringDecoder.decode(""), t);
                        ErrorReportingHelper.report(StringDecoder.decode(""), ExpirationManager.this.errorSource, ExpirationManager.this.errorContext, t);
                    }
                }
            });
        }
    }

    //// SUB CLASS

    private final class ExpiringEntry {
        public long expiresAt;
        public CacheEntry placement;
    }

    private final class ExpiryTicker extends CountDownTimer {
        public ExpiryTicker() {
            // A duration of Long.MAX_VALUE never finishes in practice, so onTick fires every 1000
            // ms until cancel is called.
            super(Long.MAX_VALUE, 1000);
        }

        @Override
        public final void onFinish() {
        }

        @Override
        public final void onTick(final long millisUntilFinished) {
            try {
                ExpirationManager.this.adTarget.tick();

                // relance le chargement quand la limite de chargements simultanés change
                boolean hasChanged = ExpirationManager.this.adTarget.getConcurrentLoadLimit() != ExpirationManager.this.lastCheckTime;
                if (hasChanged) {
                    ExpirationManager.this.adTarget.triggerLoad();
                    ExpirationManager.this.lastCheckTime = ExpirationManager.this.adTarget.getConcurrentLoadLimit();
                }

                //Extraction des entry expirées
                List<CacheEntry> expiredList = new ArrayList<CacheEntry>();

                // Expired entries are collected under the lock, and the callbacks run after it is
                // released, so the lock is not held while they run.
                synchronized (ExpirationManager.this.lock) {
                    long now = System.currentTimeMillis();
                    for (Iterator<ExpiringEntry> iterator = ExpirationManager.this.entries.iterator(); iterator.hasNext(); ) {
                        ExpiringEntry expiringEntry = iterator.next();
                        // The comparison is strict, so an entry whose expiry equals now waits for
                        // the next tick.
                        if (expiringEntry.expiresAt < now) {
                            iterator.remove();
                            expiredList.add(expiringEntry.placement);
                        }
                    }
                }
                // Informe des entry expirées.
                for (CacheEntry expiredEntry : expiredList) {
                    ExpirationManager.this.callback.onExpired(expiredEntry);
                }
            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), ExpirationManager.this.errorSource, ExpirationManager.this.errorContext, t);
            }
        }
    }

}
