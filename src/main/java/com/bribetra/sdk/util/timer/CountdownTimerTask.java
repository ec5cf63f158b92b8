/*
 * Counts down from a given duration with one-second ticks, keeping the time left in
 * remainingMillis and telling an optional listener when it finishes. Errors thrown by the listener
 * are logged and reported as interstitial errors, using the placement's ad context.
 */
package com.bribetra.sdk.util.timer;

import android.os.CountDownTimer;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.model.adcache.AdPlacement;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

public final class CountdownTimerTask extends CountDownTimer {

    private AdPlacement placement = null;
    public CountdownTimerTask.TimerListener listener = null;
    public long remainingMillis;

    public interface TimerListener {
        void onTimerFinished();
    }

    public CountdownTimerTask(final AdPlacement placement, final long timeLeftMillis) {
        super(timeLeftMillis, 1000);
        this.placement = placement;
        this.remainingMillis = timeLeftMillis;
    }

    @Override
    public void onFinish() {
        try {
            // Set to zero before the callback, so the listener sees no time left even if the last
            // tick reported more.
            this.remainingMillis = 0;

            if (this.listener != null) {
                this.listener.onTimerFinished();
            }
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.INTERSTITIAL, this.placement.adContext, true, t);
        }
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Holds the value from the latest tick, so between ticks it can overstate the time left by
        // up to one second.
        this.remainingMillis = millisUntilFinished;
    }

}
