/*
 * Runs rewarded ads on top of BaseManager and turns adapter events into callbacks on the app's
 * rewarded listener. getInstance wires one instance from shared singletons plus a response cache,
 * request state and request manager created for the rewarded format. The manager registers itself
 * as event listener on each InterstitialAdapter it loads, and each handler reaches the app through
 * the RewardedEventDispatcher held in tracker. loadAdapter clears that dispatcher's loaded and
 * shown flags, and onAdShown and onReady each set one flag, so whichever of the two arrives second
 * fires one extra callback. Handler failures are logged and reported, never rethrown to the
 * adapter.
 */
package com.bribetra.sdk.manager.rewarded;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.MediationAdResult;
import com.bribetra.sdk.config.pair.PairListSetting;
import com.bribetra.sdk.config.pair.PairSetting;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.request.AdCache;
import com.bribetra.sdk.manager.request.AdRequestManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.BaseManager;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.ManagerDispatcher;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.manager.request.RequestState;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.storage.RequestHistory;

import decoder.StringDecoder;

/**
 * Manager des publicités RV :
 * - relaie les events des adapters vers le listener Rewarded
 */
public class RewardedMediationManager extends BaseManager implements AdapterEvents {

    /**
     * Private so instances come only from getInstance; every dependency is passed to BaseManager
     * in the order it expects.
     */
    private RewardedMediationManager(
            AdvertisingIdManager advertisingIdManager,
            RequestHistory requestHistory,
            ManagerListener listener,
            AdapterRegistry registry,
            ResponseStore responseStore,
            ManagerDispatcher requestManager,
            LoadLockRegistry loadLockRegistry,
            ManagerConfig managerConfig,
            AdCache adCache,
            ConsentManager consentManager,
            ManagerCallback managerCallback) {
        super(advertisingIdManager, requestHistory, listener, registry, responseStore, requestManager, loadLockRegistry, managerConfig, adCache, consentManager, managerCallback);
    }

    private static RewardedMediationManager instance = null;

    /**
     * Builds the whole dependency set only once, under the class lock, after a second null check.
     */
    public static RewardedMediationManager getInstance() {
        if (RewardedMediationManager.instance == null) {
            synchronized (RewardedMediationManager.class) {
                if (RewardedMediationManager.instance == null) {
                    AdvertisingIdManager advertisingIdManager = AdvertisingIdManager.getInstance();
                    RequestHistory requestHistory = RequestHistory.getInstance();
                    // The dispatcher singleton becomes the manager's listener, so load and show
                    // results from BaseManager reach the same object the adapter handlers use.
                    RewardedEventDispatcher listener = RewardedEventDispatcher.getInstance();
                    AdapterRegistry registry = AdapterRegistry.getInstance();
                    AdResponseCache responseCache = new AdResponseCache(AdFormat.REWARDED);
                    RequestState requestState = new RequestState(AdFormat.REWARDED, advertisingIdManager);
                    LoadLockRegistry lockInterface = LoadLockRegistry.getInstance();
                    ManagerConfig config = ManagerConfig.forFormat(AdFormat.REWARDED);
                    AdCache adCache = AdCache.getInstance();
                    // Shares advertisingIdManager, adCache and registry with the rest of the SDK,
                    // but takes the requestState created just above for this format.
                    AdRequestManager managerDispatcher = new AdRequestManager(
                            AdFormat.REWARDED,
                            advertisingIdManager,
                            requestState,
                            adCache, registry);
                    ConsentManager consentManager = ConsentManagerProvider.getInstance();
                    ManagerCallback managerCallback = ManagerCallback.getInstance();

                    RewardedMediationManager.instance = new RewardedMediationManager(
                            advertisingIdManager,
                            requestHistory,
                            listener,
                            registry,
                            responseCache,
                            managerDispatcher,
                            lockInterface,
                            config,
                            adCache,
                            consentManager,
                            managerCallback
                    );
                }
            }
        }
        return RewardedMediationManager.instance;
    }

    @Override
    protected final void onBeforeLoad() {
        // NOP
    }

    /**
     * Drops the current adapter before the base reset runs.
     */
    @Override
    public final void reset() {
        this.clearCurrentAdapter();
        super.reset();
    }

    /**
     * Always throws PairListSetting, so every availability check ends on the exception path.
     */
    @Override
    protected final void checkAvailable() throws PairListSetting {
        throw new PairListSetting();
    }

    @Override
    protected final Placement getPrimaryPlacement() {
        return Placement.PRIMARY;
    }

    /**
     * Always throws PairSetting, so every readiness check ends on the exception path.
     */
    @Override
    protected final void checkReady() throws PairSetting {
        throw new PairSetting();
    }

    @Override
    protected final Placement getSecondaryPlacement() {
        return Placement.SECONDARY;
    }

    @Override
    public final AdFormat getAdRequest() {
        return AdFormat.REWARDED;
    }

    /**
     * The Context is cast to Activity, so passing an application or service context throws
     * ClassCastException; prefetching is not used.
     */
    @Override
    protected final MediationContext createAdapter(boolean prefetching, MediationProvider2 mediationProvider, Context appContext) {
        return mediationProvider.createRewardedAdapter((Activity) appContext);
    }

    /**
     * Returns no ad configuration, so callers must cope with null.
     */
    @Override
    public final AdContext getAdConfig() {
        return null;
    }

    /**
     * Clears both flags before loading so a loaded or shown state left by the previous ad cannot
     * trigger Ready or Received for the new one.
     */
    @Override
    protected final MediationContext loadAdapter(CacheEntry cacheEntry) throws BaseManager.LoadException {
        RewardedEventDispatcher rewardedEventDispatcher = (RewardedEventDispatcher) this.tracker;
        rewardedEventDispatcher.loaded = false;
        rewardedEventDispatcher.shown = false;

        return super.loadAdapter(cacheEntry);
    }

    /**
     * Only InterstitialAdapter instances get this manager as event listener; any other adapter
     * type sends no events here.
     */
    @Override
    protected final void registerListenerIfSupported(MediationContext o) {
        if (o instanceof InterstitialAdapter) {
            ((InterstitialAdapter) o).setEventListener(this);
        }
    }

    @Override
    protected final void registerListener(MediationContext o) {
        if (o instanceof InterstitialAdapter) {
            ((InterstitialAdapter) o).setEventListener(this);
        }
    }

    /**
     * The app hears about the close before onAdDismissed updates the manager's own state.
     */
    @Override
    public final void onAdClosed(InterstitialAdapter adapter) {
        try {
            RewardedEventDispatcher eventDispatcher = (RewardedEventDispatcher) this.tracker;
            ThreadUtil.dispatch(eventDispatcher.listener, new ClosedCallback(eventDispatcher));
            this.onAdDismissed(adapter);
        } catch (Throwable t) {
            // Logging and reporting replace rethrowing, so a failure here never propagates into
            // the adapter that raised the event.
            Logger.warn(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, null, t);
        }
    }

    /**
     * Releases the provider's tracking slot and destroys the adapter first, then wraps the adapter
     * error, reports it and forwards only its code to the app.
     */
    @Override
    public final void onError(InterstitialAdapter adapter, AdError2 adError) {
        try {
            mediationTracker.release(this.getAdRequest(), adapter.getProvider().getName());
            this.destroyAdapter((MediationContext) adapter);
            AdResult error = new MediationAdResult(adError);
            error.report();
            ((RewardedEventDispatcher) this.tracker).dispatchError(error);
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, null, t);
        }
    }

    /**
     * Base bookkeeping runs first. Example: onReady then onAdShown gives loaded true, then shown
     * true, so Shown and then Ready fire; the reverse order fires only Shown here and leaves
     * Received to onReady.
     */
    @Override
    public final void onAdShown(MediationContext adapter) {
        super.onAdShown(adapter);
        try {
            RewardedEventDispatcher eventDispatcher = (RewardedEventDispatcher) this.tracker;
            eventDispatcher.shown = true;
            ThreadUtil.dispatch(eventDispatcher.listener, new ShownCallback(eventDispatcher));
            if (eventDispatcher.loaded) {
                ThreadUtil.dispatch(eventDispatcher.listener, new ReadyCallback(eventDispatcher));
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, null, t);
        }
    }

    /**
     * Forwards video completion as is; it neither reads nor changes the loaded and shown flags.
     */
    @Override
    public final void onVideoCompleted() {
        try {
            RewardedEventDispatcher eventDispatcher = (RewardedEventDispatcher) this.tracker;
            ThreadUtil.dispatch(eventDispatcher.listener, new CompletedCallback(eventDispatcher));
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, null, t);
        }
    }

    /**
     * Marks the ad loaded; Received is sent only when the show event already arrived, otherwise
     * onAdShown sends Ready later.
     */
    @Override
    public final void onReady() {
        try {
            RewardedEventDispatcher eventDispatcher = (RewardedEventDispatcher) this.tracker;
            eventDispatcher.loaded = true;
            if (eventDispatcher.shown) {
                ThreadUtil.dispatch(eventDispatcher.listener, new ReceivedCallback(eventDispatcher));
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, null, t);
        }
    }
}
