package com.bribetra.sdk.mediation.mytarget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.my.target.ads.MyTargetView;

import org.json.JSONObject;

// A myTarget banner of one slot (the slot id read like the interstitial's), in the three fixed banner sizes.
public final class MyTargetBannerAd implements BannerAdapter {
    private MyTargetNetwork network = null;
    private Context context = null;
    private AdFormat2 format = null;
    private MyTargetSettings settings = null;
    private MyTargetView bannerView = null;
    /**
     * Set only by onLoad and never reset. isReady also needs bannerView, so destroy still makes
     * the ad not ready.
     */
    boolean loaded = false;
    /**
     * Passed unchanged with each click to the banner listener.
     */
    boolean leavesApplication;
    AdLoadNotifier loadNotifier = new AdLoadNotifier(this);
    BannerAdListener listener = null;

    public MyTargetBannerAd(MyTargetNetwork network, Context context, AdFormat2 format, boolean leavesApplication) {
        this.network = network;
        this.context = context;
        this.format = format;
        this.leavesApplication = leavesApplication;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.network;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void setExtras(JSONObject json) throws FormattedException {
        if (json == null) {
            throw new CauseWrappingException(this.network.getName());
        }
        this.settings = new MyTargetSettings(json);
    }

    @Override
    public final void setDataListener(AdRequest2 request) {
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.loadNotifier.loadListener = listener;
    }

    @Override
    public final void setBannerListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isSupported(int type) {
        return false;
    }

    @Override
    public final void load() {
        // Only the three banner formats map to a myTarget size. Any other format throws before a
        // view is made.
        int size;
        switch (this.format) {
            case BANNER_SMALL:
                size = MyTargetView.SIZE_320x50;
                break;
            case BANNER_MEDIUM:
                size = MyTargetView.SIZE_300x250;
                break;
            case BANNER_LARGE:
                size = MyTargetView.SIZE_728x90;
                break;
            default:
                throw new UnsupportedSizeException(this, this.format);
        }
        // The layout size comes from the same format as getSize, so the view and the reported size
        // agree.
        AdSize2 adSize = this.format.toSize(this.context);
        this.bannerView = new MyTargetView(this.context);
        this.bannerView.setLayoutParams(new ViewGroup.LayoutParams(adSize.width, adSize.height));
        // settings is null until setExtras succeeds. Its expiryTime is cast because init takes an
        // int.
        this.bannerView.init((int) this.settings.expiryTime, size);
        // The listener is set before load so that this load's result reaches the adapter.
        this.bannerView.setListener(this.viewListener);
        this.bannerView.load();
    }

    @Override
    public final boolean isReady() {
        return this.bannerView != null && this.loaded;
    }

    @Override
    public final AdSize2 getSize() {
        return this.format.toSize(this.context);
    }

    @Override
    public final View getView() {
        return this.bannerView;
    }

    @Override
    public final void destroy() {
        // The listener is cleared first, so nothing calls back once the view is destroyed. A
        // second call does nothing.
        if (this.bannerView != null) {
            this.bannerView.setListener(null);
            this.bannerView.destroy();
        }
        this.bannerView = null;
    }

    /**
     * A field initializer runs at construction, so the listener exists before any load uses it.
     */
    private final MyTargetView.MyTargetViewListener viewListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView view) {
            MyTargetBannerAd.this.loaded = true;
            MyTargetBannerAd.this.loadNotifier.notifyLoaded();
        }

        @Override
        public void onNoAd(String reason, MyTargetView view) {
            // loaded stays unchanged; a failed load leaves the ad not ready.
            MyTargetBannerAd.this.loadNotifier.notifyError(reason);
        }

        @Override
        public void onClick(MyTargetView view) {
            // Clicks are dropped while no banner listener is set.
            if (MyTargetBannerAd.this.listener != null) {
                MyTargetBannerAd.this.listener.onAdClicked(MyTargetBannerAd.this, MyTargetBannerAd.this.leavesApplication);
            }
        }
    };
}
