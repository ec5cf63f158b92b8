/*
 * Tracks whether the screen is on by listening for two broadcast actions, starting from
 * ScreenUtil.isScreenOn at construction. It tells an optional listener only when the state
 * actually changes. register and unregister are guarded by a flag, so repeated calls do nothing.
 * Errors in onReceive are reported with the ad format and context given to the constructor.
 */
package com.bribetra.sdk.util.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.ScreenUtil;

import decoder.StringDecoder;

public final class ScreenStateReceiver extends BroadcastReceiver {

    public Context context = null;
    private AdFormat errorAdInfo = null;
    private AdContext errorAdContext = null;
    private boolean registered = false;
    public ScreenStateReceiver.ScreenStateListener listener = null;
    /**
     * Last known state. The initial value comes from the constructor, so a first broadcast that
     * matches the current state triggers no callback.
     */
    private boolean screenOn = false;

    public interface ScreenStateListener {
        void onScreenStateChanged(boolean screenOn);
    }

    public ScreenStateReceiver(
            final Context context,
            final AdFormat errorAdInfo,
            final AdContext errorAdContext
    ) {
        this.context = context;
        this.errorAdInfo = errorAdInfo;
        this.errorAdContext = errorAdContext;
        this.screenOn = ScreenUtil.isScreenOn(this.context);
    }

    public void register() {
        if (!this.registered) {
            // Two separate filters, one per action, are registered to the same receiver; the
            // single unregisterReceiver call later removes both.
            this.context.registerReceiver(
                    this,
                    new IntentFilter(StringDecoder.decode(""))
            );
            this.context.registerReceiver(
                    this,
                    new IntentFilter(StringDecoder.decode(""))
            );
            this.registered = true;
        }
    }

    public void unregister() {
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException whose message starts with a decoded prefix is
                // ignored, and any other one is rethrown. When it is ignored, the flag below is
                // still cleared.
                if (e.getMessage() == null || !e.getMessage().startsWith(StringDecoder.decode(""))) {
                    throw e;
                }
            }
            this.registered = false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // Any action other than the one decoded here counts as screen off, so the new state
            // comes from a single comparison.
            boolean newState = StringDecoder.decode("").equals(intent.getAction());

            // Repeated broadcasts of the same state are dropped. For example, two screen-on events
            // in a row reach the listener at most once.
            if (this.screenOn != newState) {
                this.screenOn = newState;

                if (this.listener != null) {
                    this.listener.onScreenStateChanged(this.screenOn);
                }
            }
        } catch (Throwable t) {
            ErrorReportingHelper.report(
                    StringDecoder.decode(""),
                    this.errorAdInfo,
                    this.errorAdContext,
                    t
            );
        }
    }

}
