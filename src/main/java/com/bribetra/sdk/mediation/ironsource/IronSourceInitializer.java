/*
 * Performs one-time IronSource setup shared by the interstitial and rewarded adapters, after
 * checking an internal IronSource flag read through reflection. init is synchronized and guarded
 * by initialized, so repeated or concurrent calls start the SDK at most once.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;

import com.bribetra.sdk.error.InvalidValueException;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;

import strings.StringDecoder;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IronSourceInitializer {

    private AdapterConfig config = null;
    /**
     * Null means the flag has not been read yet. After the first read it holds the negation of the
     * reflected AtomicBoolean.
     */
    private Boolean sdkDisabled = null;
    private AdapterHelper rewardedListener = null;

    public IronSourceInitializer(AdapterConfig config, AdapterHelper rewardedListener) {
        this.config = config;
        this.rewardedListener = rewardedListener;
    }

    // Reads an internal IronSource flag through reflection; the result is cached after the first call.
    private boolean isSdkEnabled() {
        if (this.sdkDisabled == null) {
            try {
                Field f = IronSourceObject.class.getDeclaredField(StringDecoder.decode(""));
                f.setAccessible(true);
                AtomicBoolean sdkEnabled = (AtomicBoolean) f.get(IronSourceObject.getInstance());
                this.sdkDisabled = !sdkEnabled.get();
            } catch (Throwable e) {
                // On any failure the error is logged and reported, and false is cached, so init
                // goes ahead and the reflection is never retried.
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
                // Swallow
                this.sdkDisabled = false;
            }
        }
        return this.sdkDisabled;
    }

    private boolean initialized = false;

    public final synchronized void init(Activity activity) throws InvalidValueException {
        if (!this.initialized) {
            // When this returns true, meaning the reflected flag was false, init throws without
            // setting initialized. Because the value is cached, every later call throws the same
            // way.
            if (this.isSdkEnabled()) {
                throw new InvalidValueException(StringDecoder.decode(""));
            }
            // Set before the SDK calls, so any later call returns at once even if those calls
            // threw.
            this.initialized = true;
            // The rewarded listener is registered before IronSource.init, which starts both the
            // interstitial and the rewarded video units in one call.
            IronSource.setRewardedVideoListener(this.rewardedListener);
            IronSource.init(activity, this.config.appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        }
    }

}
