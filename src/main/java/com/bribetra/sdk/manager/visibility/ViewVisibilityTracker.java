package com.bribetra.sdk.manager.visibility;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.device.NetworkUtil;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.timer.ScreenStateReceiver;

import decoder.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Tracks the visibility of registered views.
 * Whenever a view is/becomes visible or non-visible, all registered VisibilityListeners will be notified.
 * Properly observes screen on/off and connectivity changes to cleanly handle wake ups and connectivity drops.
 */
public class ViewVisibilityTracker {
    /* Singleton */

    private static ViewVisibilityTracker instance;
    /* Listeners */
    private final ScreenStateReceiver.ScreenStateListener visibilityCallback = new ScreenStateReceiver.ScreenStateListener() {
        @Override
        public final void onScreenStateChanged(boolean turnedOn) {
            try {
                if (!turnedOn) {// Screen off
                    ViewVisibilityTracker.this.pauseTracking();
                } else { // Screen on
                    ViewVisibilityTracker.this.resumeIfReady();
                }
            } catch (Throwable e) {
                (new Object[1])[0] = e;
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, e);
            }
        }
    };
    private Context context = null;
    private Set<TrackedView> trackedViews = new HashSet<>();
    private Set<VisibilityListener> listeners = new HashSet<>();
    /* Screen on/off checker and Connectivity checker */
    private ScreenStateReceiver scheduler;
    /* State variables */
    private boolean started = false;
    private boolean paused = false;

    private ViewVisibilityTracker(Context context) {
        this.context = context.getApplicationContext();
        this.scheduler = new ScreenStateReceiver(this.context, AdFormat.NATIVE, null);
        this.scheduler.listener = this.visibilityCallback;
    }

    public static ViewVisibilityTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewVisibilityTracker.class) {
                if (instance == null) {
                    instance = new ViewVisibilityTracker(context);
                }
            }
        }
        return instance;
    }

    private synchronized void startTracking() {
        if (!this.started) {
            this.started = true;
            this.paused = true;
            this.scheduler.register();
        }
        this.resumeIfReady();
    }

    private synchronized void notifyVisibilityChanged(TrackedView trackedView, boolean visible) {
        View view = trackedView.view.get();
        if (view == null) return;

        for (VisibilityListener listener : this.listeners) {
            try {
                listener.onVisibilityChanged(view, visible);
            } catch (Throwable e) {
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    private synchronized void checkVisibility(final boolean forceStop) {
        try {
            if (!this.started) return;
            if (this.paused) return;

            Rect tempRect = new Rect();

            Iterator<TrackedView> i = new HashSet<>(this.trackedViews).iterator();
            while (i.hasNext()) {
                TrackedView trackedView = i.next();
                boolean retain = this.updateTrackedView(trackedView, tempRect);

                if (!retain) this.trackedViews.remove(trackedView);
            }

            if (!forceStop) {
                if (this.trackedViews.size() > 0) {
                    ThreadUtil.schedule(StringDecoder.decode(""), new Runnable() {
                        @Override
                        public final void run() {
                            ViewVisibilityTracker.this.checkVisibility(false);
                        }
                    }, 500);
                } else {
                    this.stopTracking();
                }
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    /**
     * Determines if the specified view is currently visible.
     * A view is considered visible if and only if it is at least visiblePercent (between 0 and 1) visible.
     *
     * @param view           View to check
     * @param visiblePercent Percent visible (between 0 and 1 included) required for the view to be considered visible
     * @param tempRect       Rect to use for calculation, passed as a parameter to avoid creating too many Rect instances
     * @return True if the view is currently visible, False otherwise
     */
    private static boolean isVisible(View view, double visiblePercent, Rect tempRect) {
        try {
            if (view.getParent() == null) return false;
            if (view.getWindowToken() == null) return false;

            if (view.getVisibility() != View.VISIBLE) return false;
            if (view.getWindowVisibility() != View.VISIBLE) return false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.getAlpha() < 0.9f)
                return false;

            if (view.getMeasuredHeight() == 0 && view.getMeasuredWidth() == 0) return false;
            if (!view.getGlobalVisibleRect(tempRect)) return false;

            long visibleSurface = tempRect.width() * tempRect.height();
            int totalSurface = view.getWidth() * view.getHeight();

            return visibleSurface >= (long) (totalSurface * visiblePercent);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
        return false;
    }

    /**
     * Updates the visibility of the specified TrackedView, and notify listeners in case of visibility change.
     *
     * @param trackedView View to check
     * @param tempRect    Rect to use for calculation, passed as a parameter to avoid creating too many Rect instances
     * @return True if the TrackedView should be kept, false otherwise (if it has been dereferenced)
     */
    private synchronized boolean updateTrackedView(TrackedView trackedView, Rect tempRect) {
        View view = trackedView.view.get();
        if (view == null) return false;

        boolean newVisibility = isVisible(view, trackedView.ratio, tempRect);
        if (newVisibility != trackedView.visible) this.notifyVisibilityChanged(trackedView, newVisibility);
        trackedView.visible = newVisibility;

        return true;
    }

    private synchronized TrackedView findTrackedView(View view) {
        for (TrackedView tracker : this.trackedViews) {
            if (tracker.view.get() == view) return tracker;
        }

        return null;
    }

    private synchronized void resumeIfReady() {
        if (!this.started) return;

        if (this.paused) {
            if (!NetworkUtil.isConnected(this.scheduler.context)) return;

            this.paused = false;
            this.checkVisibility(false);
        }
    }

    public static boolean isViewVisibleAtRatio(View view, double ratio) {
        return isVisible(view, ratio, new Rect());
    }

    private synchronized void pauseTracking() {
        if (!this.paused) {
            this.checkVisibility(true);
            this.paused = true;
        }
    }

    private synchronized void stopTracking() {
        if (this.started) {
            this.checkVisibility(true);
            this.scheduler.unregister();
            this.started = false;
            this.paused = false;
        }
    }

    /* Public API */
    public final synchronized void unregister(View view) {
        TrackedView trackedView = this.findTrackedView(view);

        if (trackedView != null) {
            this.trackedViews.remove(trackedView);
            if (this.trackedViews.size() == 0) {
                this.stopTracking();
            }
        }
    }

    public final synchronized void register(View view, double visiblePercent) {
        if (this.findTrackedView(view) != null) return;

        TrackedView trackedView = new TrackedView();
        trackedView.view = new WeakReference<>(view);
        trackedView.ratio = visiblePercent;
        trackedView.visible = isVisible(view, visiblePercent, new Rect());
        this.trackedViews.add(trackedView);

        this.notifyVisibilityChanged(trackedView, trackedView.visible);

        this.startTracking();
    }

    public final synchronized void addListener(VisibilityListener listener) {
        this.listeners.add(listener);
    }

    public final synchronized void removeListener(VisibilityListener listener) {
        this.listeners.remove(listener);
    }

    /* Inner classes */
    public interface VisibilityListener {
        void onVisibilityChanged(View view, boolean visible);
    }

    private final class TrackedView {
        public WeakReference<View> view;
        public double ratio;
        public boolean visible;
    }
}
