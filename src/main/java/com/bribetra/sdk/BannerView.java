package com.bribetra.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.check.banner.BannerSizeCheck;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.WrappedException;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.banner.BannerManager;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.request.AdCache;
import com.bribetra.sdk.manager.request.AdRequestManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.manager.request.RequestState;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.Callback;
import com.bribetra.sdk.util.device.DensityUtil2;
import com.bribetra.sdk.util.storage.RequestHistory;

// The view of the app's layout that holds a banner; its size check reads its layout and measured width.
public class BannerView extends FrameLayout {
    private BribeTraInterstitialEventListener listener;
    private BannerManager manager;
    private final Events events = new Events();

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Loads a banner of the size through the mediation waterfall and shows it in this view; the listener hears that
    // it is loaded, its clicks, or the error. A size the view cannot take is refused.
    public void load(AdFormat2 format, BribeTraInterstitialEventListener listener) {
        // The listener is stored before anything can fail, so errors from the size check or the
        // manager's setup still reach it through events.onError.
        this.listener = listener;
        AdResult r = null;
        try {
            ContextHolder.init(this.getContext());
            if (!this.fits(format)) {
                // A refused size builds no manager. The catch below reports it and passes it to
                // the listener as an error.
                throw new BannerSizeCheck(this, format);
            }
            AdvertisingIdManager advertisingIdManager = AdvertisingIdManager.getInstance();
            AdapterRegistry adapterRegistry = AdapterRegistry.getInstance();
            AdCache adCache = AdCache.getInstance();
            // Each load builds a new manager and replaces any earlier one. The format keys are
            // fixed to BANNER, while the size comes from the argument.
            this.manager = new BannerManager(
                    this.getContext(), format, advertisingIdManager, RequestHistory.getInstance(), this.events,
                    adapterRegistry, new AdResponseCache(AdFormat.BANNER),
                    new AdRequestManager(AdFormat.BANNER, advertisingIdManager,
                            new RequestState(AdFormat.BANNER, advertisingIdManager), adCache, adapterRegistry),
                    LoadLockRegistry.getInstance(), ManagerConfig.forFormat(AdFormat.BANNER), adCache,
                    ConsentManagerProvider.getInstance(), ManagerCallback.getInstance());
            this.manager.startLoading();
        } catch (AdResult e) {
            r = e;
        } catch (Throwable t) {
            r = new WrappedException(t);
            ErrorReportingHelper.report("banner load", AdFormat.BANNER, t);
        }
        // Both kinds of error are logged through report() and reach the listener as a load error
        // not from cache.
        if (r != null) {
            r.report();
            this.events.onError(false, r);
        }
    }

    // An automatic banner spans the view, which must match its parent's width, wrap its height and be as wide as the
    // screen; a fixed size needs the view's width. A view not measured yet is taken at its layout's word.
    private boolean fits(AdFormat2 format) {
        // getWidth is 0 until the view is laid out, so the measured width is used then. If both
        // are 0, the width checks below pass.
        int width = this.getWidth() != 0 ? this.getWidth() : this.getMeasuredWidth();
        if (format == AdFormat2.BANNER_AUTO) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // For example, on a screen 1080 pixels wide, a laid-out view 1000 pixels wide refuses
            // the automatic size.
            return params.width == ViewGroup.LayoutParams.MATCH_PARENT
                    && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (width == 0 || width >= DensityUtil2.getDisplayMetrics(this.getContext()).widthPixels);
        }
        // For example, BANNER_SMALL at density 2 needs a view at least 640 pixels wide.
        return width == 0 || width >= format.toSize(this.getContext()).width;
    }

    // Shows the loaded banner in place of the one before.
    private void show() {
        try {
            // If takeBanner throws, the banner already shown stays and the listener hears onError
            // through onShowFailed.
            BannerAdapter banner = this.manager.takeBanner();
            // Only one banner is held at a time: the old one is removed before the new one's view
            // is added.
            this.removeAllViews();
            this.addView(banner.getView());
            // onAdLoaded is sent only once the banner's view is in place.
            ThreadUtil.dispatch(this.listener, new Callback<BribeTraInterstitialEventListener>() {
                @Override
                public void call(BribeTraInterstitialEventListener target) {
                    target.onAdLoaded();
                }
            });
        } catch (AdResult e) {
            e.report();
            this.events.onShowFailed(false, e);
        }
    }

    // What the banner's manager tells: the loaded banner is shown, its clicks and errors reach the listener.
    private final class Events implements ManagerListener, BannerAdListener {
        @Override
        public void onLoaded(boolean fromCache) {
            // show changes the view hierarchy, which Android allows only on the main thread, so it
            // is posted there.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BannerView.this.show();
                }
            });
        }

        @Override
        public void onError(boolean fromCache, final AdResult result) {
            ThreadUtil.dispatch(BannerView.this.listener, new Callback<BribeTraInterstitialEventListener>() {
                @Override
                public void call(BribeTraInterstitialEventListener target) {
                    target.onError(result.code);
                }
            });
        }

        @Override
        public void onShowFailed(boolean fromCache, AdResult result) {
            // A failed show reaches the app as a plain onError with the result's code.
            this.onError(fromCache, result);
        }

        @Override
        public boolean hasListener() {
            // This is false until load has been called with a non-null listener.
            return BannerView.this.listener != null;
        }

        @Override
        public void onAdClicked(BannerAdapter ad, boolean leavesApplication) {
            ThreadUtil.dispatch(BannerView.this.listener, new Callback<BribeTraInterstitialEventListener>() {
                @Override
                public void call(BribeTraInterstitialEventListener target) {
                    target.onAdClicked();
                }
            });
        }
    }
}
