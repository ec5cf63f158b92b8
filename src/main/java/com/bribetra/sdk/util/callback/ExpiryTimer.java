/*
 * Keeps a clickable view disabled while an ad request plays, then re-enables it. A 250 ms
 * countdown recomputes the remaining time from the request's playback position and shows it in
 * whole seconds on the view's drawable. When that time runs out, the request is in ERROR, the
 * timer runs down or it is disposed, finish runs once: it enables the view, clears the seconds and
 * tells the listener. The constructor registers the timer with the request, and ticking starts
 * only from onPlaying.
 */
package com.bribetra.sdk.util.callback;

import android.os.CountDownTimer;

import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.AdState;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.util.Disposable;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.view2.ClickableDrawableView;

import govyC.ckttx;

public final class ExpiryTimer extends CountDownTimer implements AdRequest2.PlayerListener, Disposable {

    private ExpiryTimer.ExpiryListener listener;
    private ClickableDrawableView callback;
    private AdRequest2 request;
    /**
     * Total time the view stays disabled, compared against the request's playback position rather
     * than wall-clock time.
     */
    private long durationMs;

    /**
     * Guard that makes finish run its body only once.
     */
    private boolean finished = false;
    private boolean notified = false;

    public ExpiryTimer(AdRequest2 request, ClickableDrawableView callback, long durationMs) {
        // Ticks every 250 ms; onFinish still fires after durationMs of wall time even if playback
        // lags.
        super(durationMs, 250);
        this.request = request;
        this.callback = callback;
        this.durationMs = durationMs;

        this.request.addListener(this);

        // finish at once if the request is already in its final state or no duration is set
        if (this.request.getState() == AdState.ERROR || durationMs < 0) {
            this.finish();
        } else {
            // A duration of 0 lands here, but the first tick then computes 0 minus position, which
            // is at most 0, and finishes.
            this.callback.setEnabledState(false);
        }
    }

    private synchronized void finish() {
        if (this.finished) {
            return;
        }

        this.finished = true;
        // Stops further ticks, so onTick cannot call finish again.
        this.cancel();

        // The view updates and the listener call run inside this runnable, not directly on the
        // caller's thread.
        ThreadUtil.execute(ckttx.yzGGO(""), new Runnable() {
            @Override
            public void run() {
                if (!ExpiryTimer.this.notified) {
                    // authorize iteraction on the callback
                    ExpiryTimer.this.callback.setEnabledState(true);
                }
                ExpiryTimer.this.callback.drawable.setRemainingSeconds(null);

                if (ExpiryTimer.this.listener != null) {
                    ExpiryTimer.this.listener.onExpired();
                }
            }
        });
    }

    @Override
    public void onEnded(AdRequest2 request) {

    }

    @Override
    public void onReady(AdRequest2 request) {

    }

    @Override
    public void onError(AdRequest2 request, PlayerError error) {

    }

    public interface ExpiryListener {
        void onExpired();
    }

    /**
     * A listener set after expiry is told at once, so it does not miss the event.
     */
    public void setListener(ExpiryListener listener) {
        this.listener = listener;

        if (listener != null && this.finished) {
            listener.onExpired();
        }
    }

    @Override
    public void onPlaying() {
        // Shows the label at once instead of waiting for the first scheduled tick.
        onTick(durationMs);
        this.start();
    }

    @Override
    public void dispose() {
        // Once expired, the finished guard makes this a no-op beyond cancelling.
        this.cancel();
        this.finish();
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {

            // Remaining time, not elapsed time: 5000 ms total at position 3200 leaves 1800, shown
            // as ceil(1.8) = 2 seconds.
            long elapsed = this.durationMs - this.request.getPosition();

            if (this.request.getState() == AdState.ERROR || elapsed <= 0) {
                this.finish();
            } else {
                this.callback.drawable.setRemainingSeconds((int) Math.ceil(elapsed / 1000f));
            }
        } catch (Throwable e) {
            Logger.error(ckttx.yzGGO(""), e);
        }
    }
}
