package com.bribetra.sdk.manager.request;

import android.app.Activity;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.storage.RequestHistory;

import android.content.Context;

// The waterfall of a full-screen format: one chain request per load call, the first ready ad of the chain shown on
// the current activity, the rest of the chain released, and a new chain loaded once the shown ad is dismissed.
public abstract class BaseManager extends AdWaterfallManager {
    public static final class LoadException extends AdResult {
        public LoadException(String network) {
            super("no-ad", "No ready ad in the chain entry " + network);
        }
    }

    public String placementId = null;
    private MediationContext currentAd = null;
    private boolean requested = false;

    public BaseManager(AdvertisingIdManager adManager, RequestHistory taskRunner, ManagerListener tracker,
                       AdapterRegistry adapterProvider, ResponseStore chainStorage, ManagerDispatcher loadStateHandler,
                       LoadLockRegistry mediationTracker, ManagerConfig adapterErrorHandler,
                       com.bribetra.sdk.manager.request.AdCache statsTracker, ConsentManager consentManager,
                       ManagerCallback configProvider) {
        super(adManager, taskRunner, tracker, adapterProvider, chainStorage, loadStateHandler, mediationTracker,
                adapterErrorHandler, statsTracker, consentManager, configProvider);
    }

    // Throws the format's error for "no ad can be had now".
    protected abstract void checkAvailable() throws AdResult;

    // Throws the format's error for "the ad is not ready to be shown".
    protected abstract void checkReady() throws AdResult;

    protected void checkCanShow() throws AdResult {
    }

    protected void onBeforeLoad() {
    }

    protected abstract void registerListener(MediationContext ad);

    protected abstract void registerListenerIfSupported(MediationContext ad);

    protected abstract Placement getPrimaryPlacement();

    protected abstract Placement getSecondaryPlacement();

    public final void start() {
        this.startLoading();
    }

    // Makes sure a chain is loaded or loading; the listener hears when it has an ad or has none. Without a ready ad,
    // a caller that wants one now (not retry) gets NoAdAvailableException while the load goes on.
    public final void load(boolean retry, boolean secondary) throws AdResult {
        this.onBeforeLoad();
        // Cleared on each call, so onChainDone may ask the server once for this call.
        this.requested = false;
        // Chosen first, so a request made here and one made from onChainDone both use it.
        this.placementId = (secondary ? this.getSecondaryPlacement() : this.getPrimaryPlacement()).value;
        AdCache chain = this.currentChain;
        // A ready chain is reported at once, without any request.
        if (this.isChainReady(chain)) {
            this.tracker.onLoaded(chain.dirty);
            return;
        }
        // Asks only when the chain cannot be used and no request is running, so repeated calls do
        // not stack requests.
        if (!AdCache.isUsable(chain) && !this.loadStateHandler.isLoading()) {
            this.requested = true;
            this.loadStateHandler.load(retry, this.placementId, null);
        }
        // Thrown after the request is made, so the load goes on while the caller gets the error.
        if (!retry) {
            throw new NoAdAvailableException();
        }
    }

    // Shows the first ready ad of the chain on the current activity; the listener hears when it cannot.
    public final void show() throws AdResult {
        MediationContext ad;
        CacheEntry entry;
        AdCache chain;
        try {
            this.checkCanShow();
            chain = this.getCurrentChain();
            this.checkAdReady();
            // A null entry goes to checkReady, and then to loadAdapter, which throws LoadException
            // for it.
            entry = chain.iterator().takeNext();
            if (entry == null) {
                this.checkReady();
            }
            ad = this.loadAdapter(entry);
        } catch (AdResult e) {
            // Every failure before the ad is chosen reaches both the listener and the caller.
            this.tracker.onShowFailed(false, e);
            throw e;
        }
        this.registerListener(ad);
        // The chosen ad is kept and the rest of the chain is released.
        this.releaseChain(chain, ad);
        // The request is recorded under the entry's key before the ad is shown.
        this.taskRunner.add(entry.key, this.getAdRequest(), this.getAdConfig());
        Activity activity = ActivityHelper.getCurrentActivity();
        // An ad of neither kind is not shown.
        if (ad instanceof AdapterContract) {
            ((AdapterContract) ad).setActivity(activity);
            ((AdapterContract) ad).show();
        } else if (ad instanceof InterstitialAdapter) {
            ((InterstitialAdapter) ad).setActivity(activity);
            ((InterstitialAdapter) ad).show();
        }
    }

    // Takes the entry's ad out of the chain as the ad to show.
    protected MediationContext loadAdapter(CacheEntry entry) throws LoadException {
        // An ad that is no longer ready cannot be shown. The entry's key, or null, goes into the
        // message.
        if (entry == null || entry.lifetime == null || !entry.lifetime.isReady()) {
            throw new LoadException(entry == null ? null : entry.key);
        }
        this.currentAd = entry.lifetime;
        this.registerListenerIfSupported(this.currentAd);
        return this.currentAd;
    }

    public final String getSessionId() {
        return SessionManager.getInstance().getSession().id;
    }

    public void reset() {
        this.releaseChain(this.currentChain, null);
        this.loadStateHandler.cancel();
    }

    protected final void clearCurrentAdapter() {
        this.currentAd = null;
    }

    public void onAdShown(MediationContext ad) {
        this.chainContext.markLoaded(ad, false);
    }

    public void onAdClicked(InterstitialAdapter ad) {
        this.chainContext.markLoaded(ad, false);
    }

    // The shown ad is gone: it is destroyed and the next chain loads.
    public void onAdDismissed(MediationContext ad) {
        this.destroyAdapter(ad);
        this.clearCurrentAdapter();
        // Cleared, so a failure of the next chain can ask the server once more.
        this.requested = false;
        this.startLoading();
    }

    @Override
    protected void loadAdapter(MediationContext adapter) {
        // Only the current ad is forgotten; any other adapter leaves it as it is.
        if (adapter == this.currentAd) {
            this.currentAd = null;
        }
    }

    @Override
    protected void prepareChain() throws AdResult {
        this.startLoading();
        this.checkAvailable();
    }

    // No usable chain: the server is asked once per load call, then the listener hears there is no ad.
    @Override
    protected void onChainDone() {
        // A running request will report on its own.
        if (this.loadStateHandler.isLoading()) {
            return;
        }
        // Already asked during this load call, so no ad is reported instead of asking again.
        if (this.requested) {
            this.tracker.onError(false, new NoAdAvailableException());
            return;
        }
        this.requested = true;
        this.loadStateHandler.load(false, this.placementId, null);
    }

    @Override
    protected Placement getRequestInfo() {
        return this.getPrimaryPlacement();
    }

    @Override
    public Context getContext() {
        Activity activity = ActivityHelper.getCurrentActivity();
        // Falls back to the app context when no activity is current.
        return activity != null ? activity : com.bribetra.sdk.util.ContextHolder.getContext();
    }
}
