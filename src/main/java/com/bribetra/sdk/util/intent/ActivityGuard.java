package com.bribetra.sdk.util.intent;

import android.os.SystemClock;

import com.bribetra.sdk.data.NetworkConfig;

// Keeps an ad's clicks from opening activities twice: none while one is launching, nor within a second of the last.
// Each launch is a click on the ad: the click listener hears it.
public final class ActivityGuard {
    public interface ClickListener {
        void onClick(NetworkConfig networkConfig);
    }

    private static final long MIN_INTERVAL_MS = 1000L;

    public ClickListener clickListener = null;
    public NetworkConfig referrer = null;

    private boolean launching = false;
    /**
     * Starts one full interval back, so canLaunch passes at once for the first launch.
     */
    private long lastLaunchAt = -MIN_INTERVAL_MS;

    public synchronized boolean isAvailable() {
        return !this.launching;
    }

    public synchronized boolean canLaunch() {
        return SystemClock.elapsedRealtime() - this.lastLaunchAt >= MIN_INTERVAL_MS;
    }

    /**
     * The flag and time are set before the listener hears the click; the listener runs while the
     * lock is held.
     */
    public synchronized void beforeLaunch() {
        this.launching = true;
        this.lastLaunchAt = SystemClock.elapsedRealtime();
        if (this.clickListener != null) {
            this.clickListener.onClick(this.referrer);
        }
    }

    /**
     * Clears only the launch flag; the one-second spacing still counts from beforeLaunch.
     */
    public synchronized void afterLaunch() {
        this.launching = false;
    }
}
