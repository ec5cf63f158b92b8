/*
 * Wraps an AppLovinAdView as a mediation banner. The caller sets listeners and zone extras, then
 * calls load, which picks a concrete size (resolving BANNER_AUTO from the screen size), builds the
 * view, wires its load and click callbacks and requests an ad; the view is then exposed through
 * getView. Load results go through AdLoadNotifier, and the loaded flag together with a non-null
 * view drives isReady. destroy releases the view and drops the context, so a later load reports
 * NO_FILL.
 */
package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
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
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import org.json.JSONObject;

public final class BannerAd implements BannerAdapter {

    private AppLovinAdapter adapter = null;
    private Context context = null;
    private AdFormat2 adSize = null;
    private AppLovinAdView adView;
    private ZoneConfig adData = null;

    /**
     * Passed back unchanged to the banner listener on every click.
     */
    boolean adaptive;
    /**
     * Set when the first ad arrives and never reset, not even by destroy; isReady also checks the
     * view.
     */
    boolean loaded = false;
    BannerAdListener clickListener = null;
    /**
     * The banner itself is recorded as the source of load errors.
     */
    AdLoadNotifier notifier = new AdLoadNotifier(this);

    public BannerAd(AppLovinAdapter adapter, Context context, AdFormat2 adSize, boolean adaptive) {
        this.adapter = adapter;
        this.context = context;
        this.adSize = adSize;
        this.adaptive = adaptive;
    }

    private final AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // The flag is set before notifying, so a listener that checks isReady inside
            // onAdLoaded already sees true.
            BannerAd.this.loaded = true;
            BannerAd.this.notifier.notifyLoaded();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            BannerAd.this.notifier.notifyFailed(errorCode);
        }
    };

    private final AppLovinAdClickListener clickHandler = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            if (BannerAd.this.clickListener != null) {
                BannerAd.this.clickListener.onAdClicked(BannerAd.this, BannerAd.this.adaptive);
            }
        }
    };

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.notifier.listener = listener;
    }

    @Override
    public void setBannerListener(BannerAdListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setExtras(JSONObject config) throws FormattedException {
        if (config == null) {
            // A missing extras object is reported under the provider's name instead of being
            // treated as an empty zone config.
            throw new CauseWrappingException(this.adapter.getName());
        }
        adData = new ZoneConfig(config);
    }

    @Override
    public boolean isSupported(int flag) {
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.adData;
    }

    @Override
    public void load() {
        // The view is built only from an Activity; any other context ends the load at once with
        // NO_FILL, sent to the listener directly rather than through the notifier, so
        // setLoadListener must have been called first.
        if (!(this.context instanceof Activity)) {
            this.notifier.listener.onAdLoadFailed(new AdError2(this, AdError2.ErrorType.NO_FILL));
            return;
        }

        AppLovinSdk sdk = this.adapter.sdk;

        // Example: BANNER_AUTO on an 800x1280 dp screen resolves to BANNER_LARGE and so to LEADER;
        // on a 360x640 dp screen it resolves to BANNER_SMALL and so to BANNER.
        AdFormat2 preferred = adSize;
        if (preferred == AdFormat2.BANNER_AUTO) {
            preferred = this.detectAdSize();
        }

        AppLovinAdSize adSize;
        switch (preferred) {
            case BANNER_SMALL:
                adSize = AppLovinAdSize.BANNER;
                break;
            case BANNER_MEDIUM:
                adSize = AppLovinAdSize.MREC;
                break;
            case BANNER_LARGE:
                adSize = AppLovinAdSize.LEADER;
                break;
            default:
                // Any other format throws UnsupportedSizeException out of load instead of being
                // reported to the listener.
                throw new UnsupportedSizeException(this, preferred);
        }

        Context context = this.context;
        this.adView = new AppLovinAdView(sdk, adSize, context);
        this.adView.setAdLoadListener(this.loadListener);
        this.adView.setAdClickListener(this.clickHandler);
        // With auto-destroy off, destroy() is the call in this class that releases the view.
        this.adView.setAutoDestroy(false);

        AdSize2 size = this.getSize();
        // getSize resolves BANNER_AUTO again in the same way, so the layout size matches the
        // AppLovin size chosen above while the display metrics stay the same.
        this.adView.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        this.adView.loadNextAd();
    }

    private AdFormat2 detectAdSize() {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pixels divided by density give whole dp; e.g. 1080x2400 px at density 3.0 is 360x800 dp,
        // which fails the 728 dp width test and yields BANNER_SMALL.
        double heightDp = Math.floor(metrics.heightPixels / metrics.density);
        double widthDp = Math.floor(metrics.widthPixels / metrics.density);

        // Both tests must pass, so a screen 800 dp wide but under 720 dp tall still gets
        // BANNER_SMALL.
        if (heightDp >= 720.0d && widthDp >= 728.0d) {
            return AdFormat2.BANNER_LARGE;
        }

        return AdFormat2.BANNER_SMALL;
    }

    @Override
    public boolean isReady() {
        // Needs both a built view and a received ad, so it is false before load and after destroy.
        return this.adView != null && this.loaded;
    }

    @Override
    public void setDataListener(AdRequest2 event) {
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = null;
        // With the context cleared, a later load fails the Activity check and reports NO_FILL.
        this.context = null;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public AdSize2 getSize() {
        AdFormat2 used = this.adSize;

        if (used == AdFormat2.BANNER_AUTO) {
            used = this.detectAdSize();
        }

        // Only the three concrete banner formats have a size; any other format gives null.
        switch (used) {
            case BANNER_SMALL:
            case BANNER_MEDIUM:
            case BANNER_LARGE:
                return used.toSize(this.context);
            default:
                return null;
        }
    }

    @Override
    public View getView() {
        return this.adView;
    }
}
