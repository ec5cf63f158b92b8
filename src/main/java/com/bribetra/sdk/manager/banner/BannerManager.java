package com.bribetra.sdk.manager.banner;

import android.content.Context;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.request.AdWaterfallManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.ManagerDispatcher;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.storage.RequestHistory;

// The waterfall of one banner size: its chain is asked for that size, each network of it creates a banner of the
// size, and the first ready one is taken out of the chain to be shown; its clicks reach the listener.
public final class BannerManager extends AdWaterfallManager implements BannerAdListener {

    private final Context context;
    private final AdFormat2 format;
    private final AdContext size;

    public BannerManager(
            Context context,
            AdFormat2 format,
            AdvertisingIdManager advertisingIdManager,
            RequestHistory requestHistory,
            ManagerListener managerListener,
            AdapterRegistry adapterRegistry,
            ResponseStore responseStore,
            ManagerDispatcher managerDispatcher,
            LoadLockRegistry loadLockRegistry,
            ManagerConfig managerConfig,
            com.bribetra.sdk.manager.request.AdCache adCache,
            ConsentManager consentManager,
            ManagerCallback managerCallback) {
        super(
                advertisingIdManager,
                requestHistory,
                managerListener,
                adapterRegistry,
                responseStore,
                managerDispatcher,
                loadLockRegistry,
                managerConfig,
                adCache,
                consentManager,
                managerCallback);
        this.context = context;
        this.format = format;
        // One AdContext per manager, made from the format's size; the same object goes to the
        // chain context and the load state handler, so all three report the same size.
        this.size = new AdContext(format.size);
        this.chainContext.type = this.size;
        this.loadStateHandler.setAdContext(this.size);
    }

    @Override
    public AdFormat getAdRequest() {
        // Always BANNER whatever the format; the size is given by getAdConfig.
        return AdFormat.BANNER;
    }

    @Override
    public AdContext getAdConfig() {
        return this.size;
    }

    @Override
    protected Placement getRequestInfo() {
        // Banners always use the default placement.
        return Placement.DEFAULT;
    }

    @Override
    protected void prepareChain() {
        // We do nothing here
    }

    @Override
    protected void onChainDone() {
        this.loadStateHandler.load(false, null, null);
    }

    @Override
    protected MediationContext createAdapter(boolean dirty, MediationProvider2 provider, Context context) {
        // The dirty flag goes to the provider unchanged; every adapter of this chain is created as
        // a banner adapter of this format.
        return provider.createBannerAdapter(context, this.format, dirty);
    }

    @Override
    protected void loadAdapter(MediationContext adapter) {
        // Banners waiting in the chain get no listener; takeBanner sets this manager as listener
        // only once a banner is taken out to be shown.
        if (adapter instanceof BannerAdapter) {
            ((BannerAdapter) adapter).setBannerListener(null);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onChainFailed(AdCache chain) {
        // The superclass's handling runs first; then the event and request are tracked for the
        // default placement and the tracker gets NoAdAvailableException.
        super.onChainFailed(chain);
        this.chainManager.trackEvent(Placement.DEFAULT, chain);
        this.chainManager.trackRequest(Placement.DEFAULT, chain);
        this.tracker.onError(false, new NoAdAvailableException());
    }

    // Takes the first ready banner out of the chain, to be shown; the rest of the chain is released.
    public BannerAdapter takeBanner() throws AdResult {
        AdCache chain = this.getCurrentChain();
        // The ready check comes before takeNext, so the chain is only changed once an ad is ready.
        this.checkAdReady();
        CacheEntry entry = chain.iterator().takeNext();
        // The cast holds because createAdapter only creates banner adapters.
        BannerAdapter banner = (BannerAdapter) entry.lifetime;
        // The listener is set before the chain is released, so a click right after taking reaches
        // this manager.
        banner.setBannerListener(this);
        this.releaseChain(chain, banner);
        // The taken entry's key is registered under BANNER and this manager's size.
        this.taskRunner.add(entry.key, this.getAdRequest(), this.getAdConfig());
        return banner;
    }

    @Override
    public void onAdClicked(BannerAdapter ad, boolean leavesApplication) {
        // Any throwable from logging or the tracker is logged and reported, never thrown back into
        // the network's callback.
        try {
            this.chainContext.markLoaded(ad, false);
            ((BannerAdListener) this.tracker).onAdClicked(ad, leavesApplication);
        } catch (Throwable t) {
            Logger.error("banner click: %s", t);
            ErrorReportingHelper.report("banner click", AdFormat.BANNER, t);
        }
    }
}
