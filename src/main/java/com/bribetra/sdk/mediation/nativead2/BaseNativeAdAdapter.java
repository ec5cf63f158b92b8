package com.bribetra.sdk.mediation.nativead2;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.util.ErrorReportingHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseNativeAdAdapter<T> implements MediationAdRenderer {

    private List<NativeAdItem> ads = new ArrayList<>();
    private int maxAds;

    private AdListener2 listener = null;

    @Override
    public final List<NativeAdItem> getNativeAds() {
        return this.ads;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.listener = listener;
    }

    public final boolean hasAds() {
        return this.ads.size() > 0;
    }

    public abstract void loadNextAd();

    public final void addAd(NativeAdItem<T> ad) {
        boolean lock = false;

        NativeAdItem currentAd;
        Iterator it = this.ads.iterator();

        // An ad is skipped when its title, and its call to action if the kept ad has one, match a kept ad
        while (!lock && it.hasNext()) {
            currentAd = (NativeAdItem) it.next();

            lock |= currentAd.getTitle() != null && currentAd.getTitle().equals(ad.getTitle());
            if (currentAd.getCallToAction() != null) {
                lock &= currentAd.getCallToAction().equals(ad.getCallToAction());
            }

        }

        if (!lock) {
            this.ads.add(ad);
        }

        if (this.ads.size() < this.maxAds && !lock) {
            try {
                this.loadNextAd();
            } catch (Throwable t) {
                ErrorReportingHelper.report(StringDecoder.decode(""), this.getProvider().getName(), AdFormat.NATIVE, t);
                this.reportError(t);
            }
        } else if (this.listener != null) {
            this.listener.onAdLoaded();
        }

    }

    public final void reportError(Throwable t) {
        if (this.listener != null) {
            if (this.ads.size() > 0) {
                this.listener.onAdLoaded();
            } else {
                AdError2 err = new AdError2(this, AdError2.ErrorType.INTERNAL_ERROR, t);
                this.listener.onAdLoadFailed(err);
            }
        }

    }

    public final NativeAdItem<T> findAd(T ad) {
        Iterator it = this.ads.iterator();

        NativeAdItem currentAd;
        do {
            if (!it.hasNext()) {
                return null;
            }

            currentAd = (NativeAdItem) it.next();
        } while (currentAd.source != ad);

        return currentAd;
    }

    public final void reportFailure(AdError2 err) {
        if (this.listener != null) {
            if (this.ads.size() > 0) {
                this.listener.onAdLoaded();
            } else {
                this.listener.onAdLoadFailed(err);
            }
        }

    }

    @Override
    public final void setNativeAdOptions(NativeAdOptions options) {
    }

    @Override
    public final void setNbAds(int maxAds) {
        this.maxAds = maxAds;
    }

    @Override
    public void destroy() {
        Iterator it = this.ads.iterator();

        while (it.hasNext()) {
            NativeAdItem<T> ad = (NativeAdItem<T>) it.next();
            ad.viewBinder.releaseContainer();
            this.showAd(ad.source);
        }

        this.ads.clear();
    }

    public abstract void showAd(T source);

    @Override
    public void onEvent(NativeAd nativeAd, AdEventTracker adEventTracker) {
    }

    @Override
    public void load() {
        this.loadNextAd();
    }
}
