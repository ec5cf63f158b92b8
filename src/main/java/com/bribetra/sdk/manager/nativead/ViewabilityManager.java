package com.bribetra.sdk.manager.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.device.NetworkUtil;
import com.bribetra.sdk.util.timer.ScreenStateReceiver;
import com.bribetra.sdk.view.VisibilityView;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ViewabilityManager {

    private static ViewabilityManager instance;

    public static ViewabilityManager getInstance() {
        if (ViewabilityManager.instance == null) {
            synchronized (ViewabilityManager.class) {
                if (ViewabilityManager.instance == null) {
                    ViewabilityManager.instance = new ViewabilityManager(
                            ContextHolder.getContext()
                    );
                }
            }
        }
        return ViewabilityManager.instance;
    }

    private Context context = null;
    private Set<NativeAdItem> ads = new HashSet<>();
    private boolean running = false;
    private boolean needsCheck = false;
    private ScreenStateReceiver monitor;
    private ViewabilityManager(Context pContext) {
        this.context = pContext;

        this.monitor = new ScreenStateReceiver(
                this.context,
                AdFormat.NATIVE,
                null
        );
        this.monitor.listener = this.visibilityListener;
    }

    private ScreenStateReceiver.ScreenStateListener visibilityListener = new ScreenStateReceiver.ScreenStateListener() {
        @Override
        public final void onScreenStateChanged(boolean isScreenOn) {
            try {
                if (isScreenOn) {
                    ViewabilityManager.this.resumeIfVisible();
                } else {
                    ViewabilityManager.this.markPending();
                }
            } catch (Throwable e) {
                (new Object[1])[0] = e;
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, e);
            }
        }
    };

    private VisibilityView.VisibilityListener overlayListener = new VisibilityView.VisibilityListener() {
        @Override
        public final void onChanged() {
            synchronized (ViewabilityManager.this) {
                if (!ViewabilityManager.this.anyOverlayVisible()) {
                    ViewabilityManager.this.markPending();
                } else {
                    ViewabilityManager.this.resumeIfVisible();
                }
            }
        }
    };

    private synchronized void startMonitoring() {

        if (!this.running) {
            this.running = true;

            // we consider that we need to check for the first time.
            this.needsCheck = true;

            // we will be notified when the screen state changes
            this.monitor.register();
        }

        // we check if it is necessary to check the ad visibility
        this.resumeIfVisible();
    }

    /**
     * Resume polling if a change happens that we were waiting for
     */
    private synchronized void resumeIfVisible() {
        if (!this.running) { // not running, do nothing.
            return;
        }
        if (!this.needsCheck) { // does not need check, do nothing.
            return;
        }
        if (!NetworkUtil.isConnected(this.context)) { // no network, do nothing.
            return;
        }
        if (!this.anyOverlayVisible()) {
            return;
        }
        
        // we need to check, now!
        this.needsCheck = false;
        this.pollAds();
    }

    private synchronized void markPending() {
        if (!this.needsCheck) {
            this.needsCheck = true;
        }
    }

    private synchronized void stopMonitoring() {
        if (this.running) {
            this.monitor.unregister();
            this.running = false;
            this.needsCheck = false;
        }
    }

    /**
     * Check visibility for all ads.
     * When all the ads have been consumed, we will stop monitoring.
     */
    private synchronized void pollAds() {
        try {
            if (!this.running) {
                return;
            }
            if (this.needsCheck) {
                return;
            }
            for (Iterator<NativeAdItem> i = this.ads.iterator(); i.hasNext(); ) {
                NativeAdItem ad = i.next();
                ViewabilityTracker tracker = ad.viewTracker;

                if (tracker.isVisible()) {
                    tracker.start();
                    i.remove();
                }
            }
            if (this.ads.size() > 0) {
                // if there are still ads to consume, we will keep polling after 500ms.
                (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewabilityManager.this.pollAds();
                    }
                }, 500L);
            } else {
                // if there are no more ads to consume, we can stop monitoring events.
                this.stopMonitoring();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""));
        }
    }

    /**
     * Check if any of the tracked ad overlay is visible.
     *
     * @return true if at least one overlay is visible.
     */
    private boolean anyOverlayVisible() {
        boolean found = false;

        for (Iterator<NativeAdItem> i = this.ads.iterator(); !found && i.hasNext(); ) {
            NativeAdItem ad = i.next();
            VisibilityView overlayView = ad.viewTracker.overlayView;

            if (overlayView != null && overlayView.visibility == View.VISIBLE) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Register an ad to the manager.
     * The manager will be responsible for notifying the impression when the ad container is
     * visible.
     *
     * @param pAd the ad to register.
     */
    public synchronized void register(NativeAdItem pAd) {
        this.ads.add(pAd);
        pAd.viewTracker.overlayView.visibilityListener = this.overlayListener;

        this.startMonitoring();
    }

    /**
     * Unregister an ad to the manager.
     * The manager will no longer track this ad.
     *
     * @param pAd the ad to unregister.
     */
    public synchronized void unregister(NativeAdItem pAd) {
        this.ads.remove(pAd);
        pAd.viewTracker.overlayView.visibilityListener = null;

        if (this.ads.size() == 0) {
            this.stopMonitoring();
        }
    }

}
