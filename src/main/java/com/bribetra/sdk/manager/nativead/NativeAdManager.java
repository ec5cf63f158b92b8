/*
 * Drives the native-ad side of the waterfall run by AdWaterfallManager: it names the native format
 * and placement, builds a NativeAdLoader for each chain, and, when loadAds is called, collects up
 * to options.getNbAds() ads from the chain's adapters in entry order. Each collected ad is linked
 * to this manager and its network alias, and its adapter gets a click listener. Adapters that gave
 * no kept ad are destroyed once collection ends. Binding and unbinding views go through the
 * adapter that owns each ad. A failed chain is tracked and reported to the tracker as a
 * NoAdAvailableException.
 */
package com.bribetra.sdk.manager.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.request.AdWaterfallManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.ManagerDispatcher;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.manager.loader.AdSource;
import com.bribetra.sdk.manager.loader.ExpirationManager;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.loader.NativeAdLoader;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.manifest.MediationSummary;
import com.bribetra.sdk.util.storage.RequestHistory;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class NativeAdManager extends AdWaterfallManager {

    private Context context;
    private NativeAdOptions options;

    public NativeAdManager(
            Context context,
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
            ManagerCallback managerCallback,
            NativeAdOptions options) {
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
        this.options = options;
    }

    /**
     * Destroys the adapters of the chain that did not provide any ad.
     */
    private void releaseUnusedMediations(AdCache adCache, Set<MediationContext> usedMediationAdapters) {
        List<CacheEntry> entries = adCache.entries;
        for (CacheEntry entry : entries) {
            if (!usedMediationAdapters.contains(entry.lifetime)) {
                this.destroyAdapter(entry.lifetime);
            }
        }
    }

    @Override
    public AdFormat getAdRequest() {
        return AdFormat.NATIVE;
    }

    @Override
    protected Placement getRequestInfo() {
        return Placement.NATIVE;
    }

    @Override
    protected void prepareChain() {
        // We do nothing here
    }

    @Override
    protected void onChainDone() {
        // The chain is complete, so the load state handler is run again with the native options.
        this.loadStateHandler.load(false, null, this.options);
    }

    @Override
    public AdContext getAdConfig() {
        return null;
    }

    @Override
    protected MediationContext createAdapter(boolean needToPromote, MediationProvider2 p, Context contextToPassToAdapter) {
        // The adapter receives the application context rather than the context passed in, so it
        // does not hold on to a shorter-lived context.
        return p.create(contextToPassToAdapter.getApplicationContext());
    }

    @Override
    protected void loadAdapter(MediationContext adapter) {
        // The listener is cleared while loading; loadAds attaches nativeAdListener only when an
        // adapter's ads are actually collected, so clicks are tracked from that point on.
        if(adapter instanceof MediationAdRenderer) {
            ((MediationAdRenderer) adapter).setEventListener(null);
        }
    }

    @Override
    public AdSource createChainLoader(AdCache chain, UserState userState) {
        // The loader takes the chain, options and consent state plus the user's click cap, native
        // level and last update time, with a native-format expiration manager.
        AdSource loader = new NativeAdLoader(
                chain,
                this.options,
                new ExpirationManager(AdFormat.NATIVE, null),
                this.consentManager,
                this,
                userState.clickCap,
                userState.getLevel(AdFormat.NATIVE),
                userState.lastUpdate);
        // Registering this manager as listener sends the loader's results back into the waterfall
        // callbacks such as onChainFailed.
        loader.setListener(this);
        return loader;
    }


    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onChainFailed(AdCache chain) {
        super.onChainFailed(chain);
        // After the base handling, the failed chain is tracked as both an event and a request
        // under the default placement before the tracker is told no ad was available.
        this.chainManager.trackEvent(Placement.DEFAULT, chain);
        this.chainManager.trackRequest(Placement.DEFAULT, chain);
        ((NativeEventNotifier) this.tracker).onError(false, new NoAdAvailableException());
    }

    /**
     * Example with getNbAds() of 3: entry A gives 2 ads, both kept; entry B gives 2, the first is
     * kept and the second released; the loop then stops, so a third entry C is never asked and is
     * destroyed with any other unused adapter. The result can hold fewer ads than asked, and is
     * empty if every entry fails.
     */
    public List<NativeAdItem> loadAds(boolean needToPromote) throws AdResult {
        AdCache chain = this.getCurrentChain();
        List<NativeAdItem> result = new ArrayList<>();
        Iterator<CacheEntry> entriesIterator = chain.entries.iterator();
        // Liste pour mémoriser les mediations qui ont été effectivements utilisées dans le résultat final
        Set<MediationContext> usedMediationAdapters = new HashSet<>();

        while ((result.size() < this.options.getNbAds()) && entriesIterator.hasNext()) {
            CacheEntry entry = entriesIterator.next();

            try {
                // An entry whose adapter is not a MediationAdRenderer fails this cast; the catch
                // below logs and reports it and the loop moves on to the next entry.
                MediationAdRenderer renderer = (MediationAdRenderer) entry.lifetime;
                // The listener is set before the ads are read so clicks on any returned ad reach
                // nativeAdListener.
                renderer.setEventListener(nativeAdListener);

                List<NativeAdItem> items = renderer.getNativeAds();

                for (int k = 0; k < items.size(); k++) {
                    NativeAdItem item = items.get(k);

                    // Checked per ad because one adapter can return more ads than slots remain;
                    // surplus ads are released at once rather than left holding resources.
                    if (result.size() < this.options.getNbAds()) {
                        item.holder = this;
                        item.network = entry.getAlias();
                        // Each ad records whether the chain it came from was marked ready.
                        item.ready = chain.ready;
                        result.add(item);
                        usedMediationAdapters.add(renderer);
                    } else {
                        item.release();
                    }
                }
            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), entry.getAlias(), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), entry.key, AdFormat.NATIVE, null, t);
            }
        }

        // Tracking and the summary log happen only when needToPromote is true.
        if (needToPromote) {
            this.chainManager.trackEvent(Placement.DEFAULT, chain);
        }

        if (result.size() > 0) {
            if (needToPromote) {
                Logger.info(new MediationSummary(result).describe());
            }
        }

        // Runs after collection so the set of used adapters is final before anything is destroyed.
        this.releaseUnusedMediations(chain, usedMediationAdapters);
        return result;
    }

    // Binds one of this loader's ads to the app's layout, and unbinds it, through the network that made it.
    public void display(NativeAd nativeAd, ViewGroup container) throws AdException {
        ((NativeAdItem) nativeAd).owner.bindView(nativeAd, container);
    }

    public void unbind(NativeAd nativeAd) {
        ((NativeAdItem) nativeAd).owner.unbindView(nativeAd);
    }

    private NativeAdEventListener nativeAdListener = new NativeAdEventListener() {
        @Override
        public void onAdClicked(NativeAd nativeAd) {
            try {
                // A click marks the ad's owning adapter in the chain context; any failure is
                // logged and reported here so it never escapes into the network's click callback.
                NativeAdManager.this.chainContext.markLoaded(((NativeAdItem) nativeAd).owner, false);

            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, null, t);
            }
        }
    };
}
