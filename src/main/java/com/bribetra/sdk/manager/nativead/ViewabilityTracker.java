package com.bribetra.sdk.manager.nativead;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.storage.RequestHistory;
import com.bribetra.sdk.view.VisibilityView;

import decoder.StringDecoder;

public final class ViewabilityTracker {

    private double minVisibleRatio = 1D;
    public ViewGroup view = null;
    private Rect visibleRect = new Rect();

    VisibilityView overlayView = null;
    public boolean started = false;
    private NativeAdItem mediationAd = null;

    public ViewabilityTracker(NativeAdItem mediationAd) {
        this.mediationAd = mediationAd;

        this.minVisibleRatio = AdvertisingIdManager.getInstance().getCachedInfo(true, true).ratio;
    }

    public synchronized void attach(ViewGroup pContainer) {
        if (this.started) {
            return;
        }
        this.view = pContainer;

        // we add a view inside the ad container that lets us know whether the container
        // is (or is not) visible.
        this.overlayView = new VisibilityView(this.view.getContext());
        pContainer.addView(this.overlayView);

        // we register the ad to the Viewability Manager.
        ViewabilityManager.getInstance().register(this.mediationAd);
    }

    public boolean isVisible() {
        try {
            if (this.view.getParent() == null) {
                // The view is not attached to any parent
                return false;
            } else if (this.view.getWindowToken() == null) {
                // The view is not showing
                return false;
            } else if (this.view.getVisibility() != View.VISIBLE) {
                // The view is INVISIBLE or GONE
                return false;
            } else if (this.view.getWindowVisibility() != View.VISIBLE) {
                // The view is in a window which is not VISIBLE
                return false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.view.getAlpha() < 0.9f) {
                // The view is transparent
                return false;
            } else if (this.view.getMeasuredHeight() == 0 && this.view.getMeasuredWidth() == 0) {
                // The view is not laid out
                return false;
            } else if (!this.view.getGlobalVisibleRect(this.visibleRect)) {
                // The view has no intersection with its parents' display rect
                return false;
            } else {
                // Proportion of the visible part to the entire view
                long visibleArea = this.visibleRect.width() * this.visibleRect.height();
                long globalArea = (long) (this.view.getWidth() * this.view.getHeight() * this.minVisibleRatio);
                return visibleArea >= globalArea;
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, e);
            return false;
        }
    }

    public synchronized void start() {
        if (this.started) {
            return;
        }

        this.started = true;
        RequestHistory.getInstance().add(this.mediationAd.network, AdFormat.NATIVE, null);
        if (this.mediationAd.owner.hasImpressionListener()) {
            this.mediationAd.owner.notifyImpression(this.mediationAd);
        }

        this.mediationAd.holder.chainContext.markLoaded(this.mediationAd.owner, this.mediationAd.ready);
    }

    public synchronized void stop() {
        if (this.view != null) {
            ViewabilityManager.getInstance().unregister(this.mediationAd);
            this.view.removeView(this.overlayView);
        }
    }

}
