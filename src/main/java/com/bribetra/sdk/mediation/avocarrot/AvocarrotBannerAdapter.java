/*
 * Loads an Avocarrot banner into a white FrameLayout that the mediation layer reaches through
 * getView. Before load, setExtras must supply the placement config and the context must be an
 * Activity. A BANNER_AUTO request resolves to small or large from the screen size, and the chosen
 * format maps to an Avocarrot BannerSize. Load results go through AvocarrotResultNotifier to the
 * load listener, while clicks go straight to the banner listener together with the autoRefresh
 * flag. destroy releases the banner and drops the container and context.
 */
package com.bribetra.sdk.mediation.avocarrot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.util.device.DensityUtil2;
import com.avocarrot.sdk.banner.BannerAd;
import com.avocarrot.sdk.banner.BannerAdPool;
import com.avocarrot.sdk.banner.listeners.BannerAdCallback;
import com.avocarrot.sdk.mediation.BannerSize;
import com.avocarrot.sdk.mediation.ResponseStatus;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class AvocarrotBannerAdapter implements BannerAdapter {

    private AvocarrotAdapter provider = null;
    private Context context = null;
    /**
     * The requested format; BANNER_AUTO is resolved again on each call to load and getSize.
     */
    private AdFormat2 adSize = null;
    private AvocarrotPlacementConfig config = null;
    private BannerAd bannerAd = null;
    private FrameLayout container = null;
    AvocarrotResultNotifier helper = new AvocarrotResultNotifier(this);
    BannerAdListener listener = null;
    /**
     * Passed back with click events; the loaded banner's own auto refresh is always switched off.
     */
    boolean autoRefresh;

    public AvocarrotBannerAdapter(AvocarrotAdapter provider, Context context, AdFormat2 adSize, boolean autoRefresh) {
        this.provider = provider;
        this.context = context;
        this.adSize = adSize;
        this.autoRefresh = autoRefresh;
    }

    /**
     * Choose leaderboard when the screen is large enough for it. Choose banner otherwise.
     */
    private AdFormat2 chooseAdSize() {
        // Only leaderboard or Banner supported:
        if ((DensityUtil2.getHeightDp(context) < 720) || (DensityUtil2.getWidthDp(context) < 728)) {
            // Failing either bound is enough. A 411x731 dp phone is tall enough but narrower than
            // 728, so it gets BANNER_SMALL; a 1280x800 screen passes both checks and gets
            // BANNER_LARGE.
            return AdFormat2.BANNER_SMALL;
        } else {
            return AdFormat2.BANNER_LARGE;
        }
    }

    // ************************************************************************
    // Contract BannerAdapter
    // ************************************************************************

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void load() {
        try {
            // A non-Activity context, including the null left by destroy, fails here. An
            // integration error goes to the load listener and load returns without throwing.
            if (!(this.context instanceof Activity)) {
                AdError2 error = new AdError2(this, AdError2.ErrorType.INTEGRATION_ERROR, StringDecoder.decode(""));
                if (this.helper.listener != null) {
                    this.helper.listener.onAdLoadFailed(error);
                }

                return;
            }

            this.container = new FrameLayout(this.context);
            // The container is sized from getSize, which throws UnsupportedSizeException for any
            // format other than small, medium or large.
            this.container.setLayoutParams(new ViewGroup.LayoutParams(this.getSize().width, this.getSize().height));
            this.container.setBackgroundColor(Color.WHITE);

            Activity activity = (Activity) this.context;

            String plId = this.config.placementId;
            BannerAdCallback clb = this.callback;
            AdFormat2 ref = this.adSize == AdFormat2.BANNER_AUTO ? this.chooseAdSize() : this.adSize;
            // The resolved format maps to 320x50, 300x250 or 728x90. Any other format throws
            // UnsupportedSizeException before the pool is asked for a banner.
            final BannerSize s; switch (ref) {case BANNER_SMALL:s=BannerSize.BANNER_SIZE_320x50;break;case BANNER_MEDIUM:s=BannerSize.BANNER_SIZE_300x250;break;case BANNER_LARGE:s=BannerSize.BANNER_SIZE_728x90;break;default:throw new UnsupportedSizeException(this, ref);} this.bannerAd = BannerAdPool.load(activity, plId, this.container, s, clb);
            this.bannerAd.setAutoRefreshEnabled(false);

        } catch (Throwable t) {
            // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow, so
            // load needs no throws clause.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void init() {

    }

    public AdSize2 getSize() throws UnsupportedSizeException {
        AdFormat2 ref = this.adSize == AdFormat2.BANNER_AUTO ? this.chooseAdSize() : this.adSize;
        // Only the three fixed banner formats convert to a size for this context; any other format
        // raises UnsupportedSizeException.
        switch (ref) {case BANNER_SMALL: case BANNER_MEDIUM: case BANNER_LARGE:    return ref.toSize(this.context);default:throw new UnsupportedSizeException(this, ref);}
    }

    // ************************************************************************
    // Contract BannerAdapter 2
    // ************************************************************************

    @Override
    public boolean isReady() {
        // False before load and after destroy, because bannerAd is null at those times.
        return this.bannerAd != null && this.bannerAd.isReady();
    }

    @Override
    public void destroy() {
        // The Avocarrot banner is told its activity is gone before the reference is dropped.
        // Clearing context makes any later load take the integration-error path.
        if (this.bannerAd != null) {
            bannerAd.onActivityDestroyed();
        }
        this.bannerAd = null;
        this.container = null;
        this.context = null;
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
        // A null JSON object is rejected with an exception carrying the provider name, so it never
        // reaches the config parser.
        if (jsonObject == null) {
            throw new CauseWrappingException(this.provider.getName());
        }

        this.config = new AvocarrotPlacementConfig(jsonObject);
    }

    @Override
    public View getView() {
        return this.container;
    }

    @Override
    public boolean isSupported(int i) {
       // Reports no value as supported.
       return false;
    }

    @Override
    public void setBannerListener(BannerAdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void setDataListener(AdRequest2 request) {

    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.helper.listener = listener;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as it is. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Routes banner events: load outcomes go to helper and clicks go to the banner listener;
     * opened and closed events are dropped.
     */
    private final BannerAdCallback callback = new BannerAdCallback() {
        @Override
        public void onAdLoaded(final BannerAd bannerAd) {
            helper.onAdLoaded();
        }

        @Override
        public void onAdFailed(final BannerAd bannerAd, final ResponseStatus responseStatus) {
            helper.onAdFailed(responseStatus);
        }

        @Override
        public void onAdClicked(final BannerAd bannerAd) {
            if (listener != null) {
                AvocarrotBannerAdapter.this.listener.onAdClicked(AvocarrotBannerAdapter.this, AvocarrotBannerAdapter.this.autoRefresh);
            }
        }

        @Override
        public void onAdOpened(final BannerAd bannerAd) {

        }

        @Override
        public void onAdClosed(final BannerAd bannerAd) {

        }
    };
}
