/*
 * Wraps a Flurry banner as a mediation banner adapter. setExtras must run before load, because
 * load reads the account id from the parsed settings. load starts the provider's shared session
 * lifecycle, builds a RelativeLayout sized from the ad format, creates the FlurryAdBanner in it
 * and starts an asynchronous fetch. Flurry callbacks come back through the inner listener: fetch
 * and error events go to AdEventDispatcher, and clicks go straight to the banner listener. getView
 * marks the dispatcher as rendered and displays the ad once, while destroy releases the banner and
 * stops the lifecycle that load started.
 */
package com.bribetra.sdk.mediation.flurry;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;

import org.json.JSONObject;

public final class FlurryBannerAdapter implements BannerAdapter {

    private FlurryProvider provider = null;
    private Context context = null;
    private AdFormat2 config = null;
    private AccountSettings settings = null;
    private FlurryAdBanner banner = null;
    private ViewGroup container = null;
    /**
     * Makes sure displayAd runs only on the first getView, however often the host asks for the
     * view.
     */
    private boolean shown = false;

    /**
     * Created with this adapter as its context, so every AdError2 it builds names this adapter.
     */
    AdEventDispatcher eventDispatcher;
    BannerAdListener listener = null;
    boolean testMode;

    /**
     * Only clicks, errors and fetches are forwarded; the other Flurry events are ignored.
     */
    private final FlurryAdBannerListener bannerListener = new FlurryAdBannerListener() {

        // region Fonction de FlurryAdBannerListener
        @Override
        public void onAppExit(FlurryAdBanner banner) {
        }

        @Override
        public void onClicked(FlurryAdBanner banner) {
            if (FlurryBannerAdapter.this.listener != null) {
                // Passes along the test-mode flag that was given to the constructor.
                FlurryBannerAdapter.this.listener.onAdClicked(FlurryBannerAdapter.this, FlurryBannerAdapter.this.testMode);
            }
        }

        @Override
        public void onCloseFullscreen(FlurryAdBanner banner) {
        }

        @Override
        public void onError(FlurryAdBanner banner, FlurryAdErrorType errorType, int code) {
            // Whether this counts as a load failure depends on whether getView has already set the
            // dispatcher's rendered flag.
            FlurryBannerAdapter.this.eventDispatcher.notifyError(errorType, code);
        }

        @Override
        public void onFetched(FlurryAdBanner banner) {
            FlurryBannerAdapter.this.eventDispatcher.notifyFetched();
        }

        @Override
        public void onRendered(FlurryAdBanner banner) {
        }

        @Override
        public void onShowFullscreen(FlurryAdBanner banner) {
        }

        @Override
        public void onVideoCompleted(FlurryAdBanner banner) {
        }
        // endregion
    };

    public FlurryBannerAdapter(FlurryProvider provider, Context context, AdFormat2 config, boolean testMode) {
        this.provider = provider;
        this.context = context;
        this.config = config;
        this.testMode = testMode;
        this.eventDispatcher = new AdEventDispatcher(this);
    }

    @Override
    public void init() {
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        // Stored on the dispatcher, because the dispatcher is the part that fires onAdLoaded and
        // onAdLoadFailed.
        this.eventDispatcher.adListener = listener;
    }

    @Override
    public void setDataListener(AdRequest2 request) {
    }

    @Override
    public void setBannerListener(BannerAdListener bannerAdListener) {
        // Kept in two places: the dispatcher's copy and the adapter's own copy, which the click
        // callback reads.
        this.eventDispatcher.listener = bannerAdListener;
        this.listener = bannerAdListener;
    }

    @Override
    public void setExtras(JSONObject config) throws FormattedException {
        // Settings stay null until this succeeds, and any failure in parsing reaches the caller as
        // FormattedException.
        this.settings = new AccountSettings(config);
    }

    @Override
    public boolean isSupported(int csm) {
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public void load() {
        // Starts the shared session before the banner is created; destroy makes the matching stop
        // call.
        this.provider.lifecycle.start(this.context);
        this.container = new RelativeLayout(this.context);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // The width and height come from converting the ad format to a size, and toSize is called
        // once for each.
        this.container.setLayoutParams(new ViewGroup.LayoutParams(
                this.config.toSize(this.context).width,
                this.config.toSize(this.context).height)
        );
        // Fails with a NullPointerException if setExtras has not run, because settings would still
        // be null.
        this.banner = new FlurryAdBanner(this.context, this.container, this.settings.accountId);
        this.banner.setListener(this.bannerListener);
        // The result arrives later through onFetched or onError, not as a return value.
        this.banner.fetchAd();
    }

    @Override
    public boolean isReady() {
        // Returns false before load and after destroy, since the banner reference is null in both
        // cases.
        return this.banner != null && this.banner.isReady();
    }

    @Override
    public void destroy() {
        if (this.banner != null) {
            this.banner.destroy();
        }
        // Clearing the reference makes isReady false and lets a second destroy skip
        // banner.destroy, but lifecycle.stop still runs on every call.
        this.banner = null;
        this.provider.lifecycle.stop();
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    public AdSize2 getSize() {
        return this.config.toSize(this.context);
    }

    @Override
    public View getView() {
        // Set before displaying, so that any later error is sent to the post-render listeners
        // instead of being treated as a failed load.
        this.eventDispatcher.rendered = true;
        if (!this.shown) {
            this.shown = true;
            // The banner must exist at this point, so calling getView before load or after destroy
            // throws a NullPointerException.
            this.banner.displayAd();
        }
        return this.container;
    }
}
