/*
 * Public entry point for interstitial ads. It is a lazily created singleton that moves initialize,
 * load, show and the placement and session queries onto the Android main thread, then delegates to
 * a fullscreen controller built on first use from shared registries, caches and request managers.
 * Each public method catches its own failures: AdResult errors are kept as they are, and any other
 * Throwable is reported and wrapped in WrappedException before going through dispatchEvent.
 * initialize stamps lastRequestTime, which loadInterstitial reads to decide whether a load soon
 * after start-up should create a pending InterstitialAd2, held in currentInterstitial until its
 * dismiss listener clears it.
 */
package com.bribetra.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.error.kind.NullActivityException;
import com.bribetra.sdk.error.kind.WrappedException;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.request.AdCache;
import com.bribetra.sdk.manager.request.AdRequestManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.RequestState;
import com.bribetra.sdk.manager.fullscreen.InterstitialAd2;
import com.bribetra.sdk.manager.fullscreen.InterstitialCallbacks;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.device.DisplayUtil;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.device.AndroidVersion;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;
import com.bribetra.sdk.util.storage.RequestHistory;

import strings.StringDecoder;

import java.util.concurrent.Callable;

public class InterstitialManager {

    /**
     * Process-wide instance, assigned once by getInstance under the class lock.
     */
    private static InterstitialManager instance = null;

    private AdvertisingIdManager settingsManager = null;
    private ConsentManager consentManager = null;
    private SessionManager sessionManager = null;
    private InterstitialCallbacks listenerRegistry = null;

    /**
     * Fullscreen controller that does the actual ad work; created lazily by getController so that
     * building its dependencies waits until first use.
     */
    private com.bribetra.sdk.manager.fullscreen.InterstitialManager controller = null;
    /**
     * Time in ms of the last initialize that reached the end of its try block; stays 0 until then,
     * so the start-up window in loadInterstitial cannot match before any initialize.
     */
    private long lastRequestTime = 0L;

    /**
     * Pending interstitial created only on the start-up path of loadInterstitial; while it is
     * non-null, every later loadInterstitial call returns early, and dismissListener sets it back
     * to null.
     */
    private InterstitialAd2 currentInterstitial = null;

    private InterstitialManager() {
        this.settingsManager = AdvertisingIdManager.getInstance();
        // The provider is initialized before its instance is fetched on the next line, and this
        // order is kept.
        ConsentManagerProvider.initialize();
        this.consentManager = ConsentManagerProvider.getInstance();
        this.sessionManager = SessionManager.getInstance();
        this.listenerRegistry = InterstitialCallbacks.getInstance();
    }

    /**
     * Get the available instance of the InterstitialManager
     *
     * @return the available instance of the InterstitialManager
     */
    public static InterstitialManager getInstance() {
        // Double-checked locking: the outer test avoids the lock once the instance exists, and the
        // inner test stops two racing callers from each building one.
        if (InterstitialManager.instance == null) {
            synchronized (InterstitialManager.class) {
                if (InterstitialManager.instance == null) {
                    InterstitialManager.instance = new InterstitialManager();
                }
            }
        }
        return InterstitialManager.instance;
    }

    /**
     * Logs the result at the given level through reportWithType and, when notifyError is true,
     * forwards it to the listeners registered in InterstitialCallbacks. Any Throwable raised while
     * doing so is logged and reported here rather than rethrown, so dispatching an error cannot
     * itself throw out of the public methods.
     */
    private static void dispatchEvent(final AdResult adResult, Logger.LogLevel overwriteLevel,
                                      boolean notifyError) {
        try {
            adResult.reportWithType(overwriteLevel);
            if (notifyError) {
                InterstitialCallbacks.getInstance().notifyError(adResult);
            }
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
        }
    }

    /**
     * Builds the controller once under this instance's lock. The new AdResponseCache, RequestState
     * and AdRequestManager are all bound to the INTERSTITIAL format, and the AdCache singleton is
     * handed both to the request manager and to the controller, so they work on the same cache.
     */
    private com.bribetra.sdk.manager.fullscreen.InterstitialManager getController() {
        if (this.controller == null) {
            synchronized (this) {
                if (this.controller == null) {
                    RequestHistory requestHistory = RequestHistory.getInstance();
                    AdapterRegistry adapterRegistry = AdapterRegistry.getInstance();
                    AdResponseCache responseCache = new AdResponseCache(AdFormat.INTERSTITIAL);
                    // RequestState and the request manager built below both receive
                    // settingsManager, which the controller also receives.
                    RequestState requestState = new RequestState(AdFormat.INTERSTITIAL, this.settingsManager);
                    LoadLockRegistry loadLockRegistry = LoadLockRegistry.getInstance();
                    ManagerConfig managerConfig = ManagerConfig.forFormat(AdFormat.INTERSTITIAL);
                    AdCache adCache = AdCache.getInstance();
                    AdRequestManager requestManager = new AdRequestManager(AdFormat.INTERSTITIAL,
                            this.settingsManager, requestState, adCache, adapterRegistry);
                    ConsentManager consentStatusProvider = ConsentManagerProvider.getInstance();
                    ManagerCallback managerCallback = ManagerCallback.getInstance();
                    com.bribetra.sdk.manager.fullscreen.InterstitialManager newController;
                    newController = new com.bribetra.sdk.manager.fullscreen.InterstitialManager(this.settingsManager, requestHistory,
                            this.listenerRegistry, adapterRegistry, responseCache, requestManager,
                            loadLockRegistry, managerConfig, adCache, consentStatusProvider, managerCallback);
                    this.controller = newController;
                }
            }
        }
        return this.controller;
    }

    /**
     * Initialize the Interstitial manager for the current session
     *
     * @param activity the parent activity
     */
    public final void initialize(Activity activity) {

        AdResult error = null;

        try {
            ContextHolder.init((Context) activity);

            // Off the main thread, the same call is posted to the main thread and this invocation
            // returns at once; the posted call then runs every step below, including a second
            // ContextHolder.init.
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                ThreadUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        InterstitialManager.this.initialize(activity);
                    }
                });
                return;
            }


            Logger.debug(StringDecoder.decode(""));

            // Any exception thrown by this version check is handled by the catch blocks below like
            // any other initialization failure.
            AndroidVersion.checkMinimumSdk();

            // A null activity becomes a NullActivityException, which the first catch turns into an
            // ERROR-level log without notifying listeners.
            if (activity == null) {
                throw new NullActivityException(StringDecoder.decode(""));
            }

            this.sessionManager.setActivity(activity);

            DeviceIdentifierStore.initialize(activity);

            DisplayUtil.init(activity);

            AdvertisingIdManager.onActivity(activity, false);

            // When refreshIdentifier returns true, request history, advertising-id state, the
            // activity helper and the identifier store are all reset, and these resets happen
            // before the controller is started.
            if (DeviceIdentifierStore.refreshIdentifier()) {
                Logger.debug(StringDecoder.decode(""));
                // Reset de l'historique des requetes
                RequestHistory.getInstance().clear2();
                AdvertisingIdManager.getInstance().reset();
                ActivityHelper.reset();
                DeviceIdentifierStore.reset();
            }

            // On s'assure que le controller est initialise
            this.getController().start();

            // On reset le lastRequestTime
            this.lastRequestTime = System.currentTimeMillis();
        } catch (AdResult ae) {
            // AdResult is itself throwable, so SDK results are dispatched as they are, without
            // wrapping.
            error = ae;
        } catch (Throwable t) {
            // Any other failure is first reported, then wrapped so it can take the same dispatch
            // path as an AdResult.
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
            error = new WrappedException(t);
        }

        if (error != null) {
            // Initialization errors are always logged at ERROR, and listeners are not notified
            // because notifyError is false.
            InterstitialManager.dispatchEvent(error, Logger.LogLevel.ERROR, false);
        }
    }

    /**
     * The placement id. <br/>
     * Can be null if the SDK can't be initialized
     *
     * @return the placement id
     */
    public final String getPlacementId() {
        try {
            // With no stored context, null is returned before any controller can be built.
            if (ContextHolder.getContext() == null) {
                return null;
            }

            // Off the main thread, the value is obtained through getOnMainThread, passing null as
            // its fallback argument.
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                return ThreadUtil.getOnMainThread(new Callable<String>() {

                    @Override
                    public String call() {
                        return InterstitialManager.this.getPlacementId();
                    }
                }, null);
            }

            // Reading placementId may build the controller on this first access.
            return this.getController().placementId;
        } catch (Throwable t) {
            // Failures are logged and reported, and control then falls through to return null.
            Logger.error(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
        }
        return null;
    }

    /**
     * Show an InterstitialAd if available
     *
     * @param activity the parent activity
     *
     * @return false if an error occurred
     */
    public final boolean show(Activity activity) {

        // result starts true and only the catch blocks clear it, so true means that no exception
        // escaped the steps below.
        boolean result = true;
        AdResult error = null;

        try {
            ContextHolder.init((Context) activity);

            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                // Off the main thread, the whole call is rerun there and its boolean is returned
                // to the caller.
                return ThreadUtil.getBooleanOnMainThread(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return InterstitialManager.this.show(activity);
                    }
                });

            }

            Logger.debug(StringDecoder.decode(""));

            AndroidVersion.checkMinimumSdk();

            if (activity == null) {
                throw new NullActivityException(StringDecoder.decode(""));
            }

            this.sessionManager.setActivity(activity);

            DisplayUtil.init(activity);

            // show passes true to onActivity, whereas initialize passes false.
            AdvertisingIdManager.onActivity(activity, true);

            this.getController().show();
        } catch (AdResult ae) {
            error = ae;
            result = false;
        } catch (Throwable t) {
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
            error = new WrappedException(t);
            result = false;
        }

        if (error != null) {
            // Unlike initialize, the log level comes from the error's own type, and listeners are
            // still not notified.
            InterstitialManager.dispatchEvent(error, error.getErrorType(), false);
        }

        return result;
    }

    /**
     * Get the session id of the current session.
     * Can be null if the SDK has not been fully initialized
     *
     * @return the session id
     */
    public final String getSessionId() {
        try {
            if (ContextHolder.getContext() == null) {
                return null;
            }

            // Same main-thread redirection as getPlacementId, with null as the fallback argument.
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                return ThreadUtil.getOnMainThread(new Callable<String>() {

                    @Override
                    public String call() {
                        return InterstitialManager.this.getSessionId();
                    }
                }, null);
            }

            // The session id comes from the controller, which this call may build first.
            return this.getController().getSessionId();
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
        }
        return null;
    }

    /**
     * Start a new request to load an interstitial
     *
     * @param activity the parent activity
     */
    public final void loadInterstitial(Activity activity) {

        AdResult error = null;
        // Declared outside the try so the NoAdAvailableException handler can read it; it becomes
        // true only on the start-up path computed below.
        boolean canShowImmediately = false;

        try {
            canShowImmediately = false;

            ContextHolder.init((Context) activity);

            // Off the main thread, the call is posted there and this invocation returns without
            // dispatching anything.
            if (!Looper.getMainLooper().equals(Looper.myLooper())) {
                ThreadUtil.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        InterstitialManager.this.loadInterstitial(activity);
                    }
                });
                return;
            }

            Logger.debug(StringDecoder.decode(""));

            AndroidVersion.checkMinimumSdk();

            if (activity == null) {
                throw new NullActivityException(StringDecoder.decode(""));
            }

            // Only one pending interstitial may exist at a time; while it is set, the load is
            // skipped with just a debug log.
            if (this.currentInterstitial != null) {
                Logger.debug(StringDecoder.decode(""));
                return;
            }

            // getCachedInfo may return null, and the two windows below then fall back to 1000 ms
            // and 3000 ms.
            UserState userState = this.settingsManager.getCachedInfo(true, true);
            long currentTime = System.currentTimeMillis();
            long dismissTime = InterstitialAd2.getLastDismissTime();

            // Cooldown after a dismiss: the load is skipped when now lies in [dismissTime,
            // dismissTime + lastDismissAt). With no cached state, a dismiss at 10000 skips a load
            // at 10500 but not one at 11000; a dismiss time later than now never blocks.
            if (dismissTime <= currentTime
                    && dismissTime + (userState != null ? userState.lastDismissAt : 1000L) > currentTime) {
                Logger.info(StringDecoder.decode(""));
                return;
            }

            // For an activity not yet seen as started, the start-up window applies when now lies
            // in [lastRequestTime, lastRequestTime + lastFailAt). With the 3000 ms default, an
            // initialize at 5000 makes a load at 7000 qualify but not one at 8000.
            if (!ContextHolder.wasActivityStarted(activity)) {
                UserState startupState = this.settingsManager.getCachedInfo(true, true);
                long startupCheckTime = System.currentTimeMillis();
                canShowImmediately = this.lastRequestTime <= startupCheckTime
                        && this.lastRequestTime + (startupState != null ? startupState.lastFailAt : 3000L) > startupCheckTime;
            } else {
                canShowImmediately = false;
            }

            AdvertisingIdManager.onActivity(activity, true);

            DisplayUtil.init(activity);

            // The first argument is the negation of canShowImmediately; a NoAdAvailableException
            // from this call is what leads into the pending-interstitial branch below.
            this.getController().load(!canShowImmediately, false);
        } catch (NoAdAvailableException nae) {

            // Only inside the start-up window is the missing ad not reported as an error; outside
            // it, the exception is dispatched at the end of the method.
            if (canShowImmediately) {
                // Chargement juste apres l'initialisation : on cree un interstitiel en attente

                AdResult innerException = null;

                try {
                    // currentInterstitial is set before loading, so later loadInterstitial calls
                    // return at the check above, and the dismiss listener is attached so a
                    // dismissal clears it.
                    this.currentInterstitial = new InterstitialAd2(activity, this.settingsManager, this.listenerRegistry, this.getController());
                    this.currentInterstitial.dismissListener = this.dismissListener;
                    InterstitialAd2 interstitial = this.currentInterstitial;
                    WrappedException loadException;
                    try {
                        Logger.debug(StringDecoder.decode(""));
                        interstitial.loadStartTime = System.currentTimeMillis();
                        InterstitialCallbacks registry = interstitial.listenerRegistry;
                        BribeTraInterstitialEventListener eventListener = interstitial.eventListener;
                        // The ad's event listener joins the shared registry under the list's own
                        // lock and before load runs, so callbacks raised during load can reach it.
                        synchronized (registry.listeners) {
                            registry.listeners.add(eventListener);
                        }
                        interstitial.load();
                        loadException = null;
                    } catch (Throwable t) {
                        ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.INTERSTITIAL, t);
                        loadException = new WrappedException(t);
                    }
                    // A failure inside load is routed through InterstitialAd2.dispatchError rather
                    // than through this class's dispatchEvent.
                    if (loadException != null) {
                        InterstitialAd2.dispatchError(loadException);
                    }
                } catch (Throwable t) {
                    // Failures while creating or wiring the ad are reported, then dispatched with
                    // listener notification.
                    ErrorReportingHelper.report(StringDecoder.decode(""), t);
                    innerException = new WrappedException(t);
                }

                if (innerException != null) {
                    InterstitialManager.dispatchEvent(innerException, Logger.LogLevel.ERROR, true);
                }
            } else {
                // Outside the start-up window, the missing ad is treated like any other load
                // error.
                error = nae;
            }
        } catch (AdResult ae) {
            error = ae;
        } catch (Throwable t) {
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
            error = new WrappedException(t);
        }

        if (error != null) {
            // Unlike those from initialize and show, load errors are also pushed to the registered
            // listeners.
            InterstitialManager.dispatchEvent(error, Logger.LogLevel.ERROR, true);
        }
    }

    /**
     * Clears the pending interstitial on dismissal, which lets loadInterstitial run again; as a
     * field initializer it exists before any load can attach it to an ad.
     */
    private InterstitialAd2.InterstitialDismissListener dismissListener = new InterstitialAd2.InterstitialDismissListener() {

        @Override
        public final void onDismissed() {
            InterstitialManager.this.currentInterstitial = null;
        }
    };
}
