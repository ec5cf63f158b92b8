/*
 * Runs one ad request at a time for a single ad format. load builds an AdRequest2 from the format,
 * the AdContext, the registered adapter versions and the counted cache entries, then wires in
 * three listeners plus a load callback and starts it. The callbacks clear the tracked request and
 * then store an error result, forward the ad response to the Listener, or persist the received
 * user info. The shared RequestState holds a counter that cancel resets. When a request whose
 * consent flag is not TRUE reaches the retry limit on success callbacks, the manager stops and
 * gives the listener a response built from stored or default data. Here the unqualified AdCache
 * means the response cache from the adcache package, while the cache field uses this package's
 * AdCache.
 */
package com.bribetra.sdk.manager.request;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.request.AdLoadCallbackSource;
import com.bribetra.sdk.request.AdRequest2;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.AdResultImpl;
import com.bribetra.sdk.error.kind.NoAdAvailableException;

import decoder.StringDecoder;

import java.util.Iterator;

/**
 * Gère l'ensemble des requêtes pour un type de pub.
 */
public final class AdRequestManager implements ManagerDispatcher {

    /**
     * Used by the public constructor; the private constructor accepts any other factory.
     */
    private static ManagerDispatcher.Factory defaultFactory = new Factory() {
        @Override
        public final AdRequest2 create() {
            return new AdRequest2();
        }
    };

    private AdFormat adType;
    private ManagerDispatcher.Factory factory;
    /**
     * At most one request is tracked; replacing it through setCurrentRequest detaches the previous
     * request's listeners.
     */
    private AdRequest2 currentRequest = null;
    /**
     * Only load synchronizes on this lock.
     */
    private Object lock = new Object();
    /**
     * Null while a request is pending, after cancel and after a response arrives. The failure
     * callbacks set it to an error result, which hasResult and getResult expose.
     */
    private AdResult currentResult = null;
    private RequestState state;
    private com.bribetra.sdk.manager.request.AdCache cache;
    private AdapterRegistry registry;
    private AdContext format;
    private ManagerDispatcher.Listener listener;
    private AdvertisingIdManager adManager;
    /**
     * Callback pour chaque réponse reçue.
     */
    private final AdLoadCallbackSource.AdLoadCallback innerCallback = new AdLoadCallbackSource.AdLoadCallback() {
        @Override
        public final void onStarted() {
            // pas utilisé
        }

        @Override
        public final void onError(AdLoadCallbackSource source) {
            AdRequestManager.this.setCurrentRequest(null);

            AdResultImpl result = new AdResultImpl();
            AdRequestManager.this.currentResult = result;

            AdRequestManager.this.listener.onResult(Boolean.TRUE.equals(((AdRequest2) source).consent), result);
        }
    };

    public AdRequestManager(AdFormat pAdType, AdvertisingIdManager pAdManager, RequestState pState,
                            com.bribetra.sdk.manager.request.AdCache pCache, AdapterRegistry pRegistry) {
        this(pAdType, AdRequestManager.defaultFactory, pAdManager, pState, pCache, pRegistry);
    }

    private AdRequestManager(AdFormat pAdType, ManagerDispatcher.Factory pFactory, AdvertisingIdManager pAdManager,
                             RequestState pState, com.bribetra.sdk.manager.request.AdCache pCache, AdapterRegistry pRegistry) {
        this.adType = pAdType;
        this.factory = pFactory;
        this.adManager = pAdManager;
        this.state = pState;
        this.cache = pCache;
        this.registry = pRegistry;
    }

    /**
     * Nulling the three listener fields keeps the outgoing request from holding this manager's
     * callbacks. The load callback set through setLoadCallback is left in place.
     */
    private void setCurrentRequest(AdRequest2 pCurrentRequest) {
        if (this.currentRequest != null) {
            this.currentRequest.responseListener = null;
            this.currentRequest.infoListener = null;
            this.currentRequest.errorListener = null;
        }

        this.currentRequest = pCurrentRequest;
    }

    @Override
    public final void cancel() {
        if (this.currentRequest != null) {
            this.currentRequest.cancel();
        }
        this.state.requestCount = 0;
        this.setCurrentRequest(null);
        this.currentResult = null;
    }

    @Override
    public final void setAdContext(AdContext pFormat) {
        this.format = pFormat;
    }

    @Override
    public final void setListener(ManagerDispatcher.Listener pListener) {
        this.listener = pListener;
    }

    private final AdRequest2.AdResponseListener resultCallback = new AdRequest2.AdResponseListener() {
        // A real response clears any earlier error result and is stored under the current
        // AdContext before it reaches the listener.
        @Override
        public final void onAdsReceived(AdCache pResponse) {
            AdRequestManager.this.currentResult = null;
            AdRequestManager.this.setCurrentRequest(null);
            AdRequestManager.this.state.responseStore.write(AdRequestManager.this.format, pResponse);
            AdRequestManager.this.listener.onAdResponse(pResponse);
        }

    };

    private final AdRequest2.InfoListener fillCallback = new AdRequest2.InfoListener() {
        @Override
        public final void onInfoReceived(UserState pInfo) {
            AdRequestManager.this.state.configStore.save(pInfo);
            AdRequestManager.this.adManager.update(pInfo);
        }
    };

    private final AdRequest2.RequestListener timeoutCallback = new AdRequest2.RequestListener() {

        @Override
        public void onSuccess(AdRequest2 pRequest) {
            RequestState state = AdRequestManager.this.state;
            state.requestCount++;
            boolean limitReached = (!Boolean.TRUE.equals(pRequest.consent) && (state.requestCount >= state.retryLimit));

            if (!limitReached) {
                return;
            }

            // Cancelling resets the counter to zero and drops the current request and result
            // before the fallback response is built.
            AdRequestManager.this.cancel();
            (new Object[1])[0] = state.retryLimit;

            // obtention infos de base de l'app (cache ou bundled) :
            UserState info = state.manager.getCachedInfo(false, false);

            if (info == null) {
                info = state.configStore.load();

                if (info == null) {
                    info = RequestState.createDefaultConfig();
                }

                info.ready = true;

                if (AdRequestManager.this.fillCallback != null) {
                    AdRequestManager.this.fillCallback.onInfoReceived(info);
                }
            }

            // création ou obtention du cache d'ads :
            AdCache cache = state.responseStore.read(AdRequestManager.this.format);

            // Without a stored response, a new one is built with its settings set to the state's
            // ad type, a limit of 300 and a single placeholder entry.
            if (cache == null) {
                cache = new AdCache();
                cache.settings = state.adType;
                cache.limit = 300;
                cache.dirty = false;

                CacheEntry dummy = new CacheEntry(StringDecoder.decode(""));
                dummy.storedAt = System.currentTimeMillis();
                cache.entries.add(dummy);
            }

            cache.ready = true;
            cache.timestamp = System.currentTimeMillis();

            // Pruning keeps only entries whose key is a mediation item in the chosen info. Entries
            // with the placeholder key, including one just added above, are removed. With
            // createDefaultConfig's info, at most the entries under its one mediation key survive.
            Iterator<CacheEntry> i = cache.entries.iterator();

            while (i.hasNext()) {
                CacheEntry item = i.next();

                if (StringDecoder.decode("").equals(item.key)) {
                    // on supprime l'entrée factice :
                    i.remove();
                    continue;
                }

                if (info.getMediationItem(item.key) == null) {
                    // si la mediation n'est pas définie dans les infos, on supprime :
                    i.remove();
                }
            }

            // on passe l'info au listener :
            if (AdRequestManager.this.listener != null) {
                AdRequestManager.this.listener.onAdResponse(cache);
            }
        }

        @Override
        public void onError(String pMessage) {
            AdRequestManager.this.setCurrentRequest(null);

            AdResult result = new AdResult(pMessage);
            result.report();

            AdRequestManager.this.currentResult = result;
        }

        @Override
        public final void onNoFill() {
            AdRequestManager.this.setCurrentRequest(null);

            AdResult result = new NoAdAvailableException();
            result.report();

            AdRequestManager.this.currentResult = result;
        }
    };

    @Override
    public final boolean load(boolean pRetry, String pPlacement, NativeAdOptions pNativeOptions) {
        boolean result = false;

        synchronized (this.lock) {
            AdRequest2 pending = this.currentRequest;
            if (pending != null && !pending.isFinished() && pending.state < 4) {
                new StringBuilder(StringDecoder.decode(""))
                        .append(this.adType.key)
                        .append(StringDecoder.decode(""));
            } else {
                new StringBuilder(StringDecoder.decode(""))
                        .append(this.adType.key);
                // Cancelling first resets the counter and detaches the old request before the new
                // one is created.
                this.cancel();

                AdRequest2 request = this.factory.create();
                request.primaryAd = this.adType;
                request.secondaryAd = this.format;
                request.consent = pRetry;
                request.placementId = pPlacement;
                request.options = pNativeOptions;
                request.extraParams = this.registry.adapterInfo;
                // Sends only cache entries of this format that carry a count.
                request.adUnits = this.cache.getCompletedEntries(this.adType);
                request.responseListener = this.resultCallback;
                request.infoListener = this.fillCallback;
                request.errorListener = this.timeoutCallback;
                request.setLoadCallback(this.innerCallback);

                int defaultTimeout;
                // Interstitial requests get a timeout of 10 and every other format gets 3, in
                // whatever unit setTimeout uses.
                switch (this.adType) {
                    case INTERSTITIAL:
                        defaultTimeout = 10;
                        break;
                    default:
                        defaultTimeout = 3;
                }
                request.setTimeout(defaultTimeout);
                request.execute();
                // The request is recorded only after execute returns, replacing the null left by
                // cancel.
                this.setCurrentRequest(request);

                result = true;
            }

        }

        return result;
    }

    @Override
    public final boolean isLoading() {
        // True only while a request is tracked and reports itself unfinished. Every callback drops
        // the tracked request, so any callback ends loading.
        return this.currentRequest != null && !this.currentRequest.isFinished();
    }

    @Override
    public final boolean hasResult() {
        return this.currentResult != null;
    }

    @Override
    public final AdResult getResult() {
        return this.currentResult;
    }
}
