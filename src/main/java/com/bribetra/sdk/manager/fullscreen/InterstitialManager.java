/*
 * Connects the interstitial ad format to the shared BaseManager request flow and handles the
 * mediation adapter's events. The constructor passes every dependency straight to BaseManager.
 * checkCanShow adds a minimum-interval rule on top of the base checks. The event handlers pass
 * clicks, shows, errors and dismissals to the InterstitialCallbacks held in tracker, and any
 * Throwable they hit is logged and reported, not rethrown to the adapter.
 */
package com.bribetra.sdk.manager.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.MediationAdResult;
import com.bribetra.sdk.error.kind.LongValueException;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.error.kind.AdNotReadyException;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.request.AdCache;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.BaseManager;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.ManagerDispatcher;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.ListenerUtils;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.storage.RequestHistory;

import stringtable.StringDecoder;

public final class InterstitialManager extends BaseManager implements InterstitialListener2 {
	public InterstitialManager(
		AdvertisingIdManager pAdvertisingIdManager,
		RequestHistory pRequestHistory,
		ManagerListener pListener,
		AdapterRegistry pAdapterRegistry,
		ResponseStore pResponseStore,
		ManagerDispatcher pManagerDispatcher,
		LoadLockRegistry pLoadLockRegistry,
		ManagerConfig pManagerConfig,
		AdCache pAdCache,
		ConsentManager pConsentManager,
		ManagerCallback pCallback
	) {
		super(
			pAdvertisingIdManager,
			pRequestHistory,
			pListener,
			pAdapterRegistry,
			pResponseStore,
			pManagerDispatcher,
			pLoadLockRegistry,
			pManagerConfig,
			pAdCache,
			pConsentManager,
			pCallback
		);
	}

	@Override
	protected final void checkAvailable() throws NoAdAvailableException {
		// This throws on every call, so no path through this override returns normally.
		throw new NoAdAvailableException();
	}

	@Override
	protected final void checkReady() throws AdNotReadyException {
		throw new AdNotReadyException();
	}

	@Override
	protected final void checkCanShow() throws AdResult {
		// The base checks run first, so their failures win over the interval rule below.
		super.checkCanShow();

		UserState vUserState = this.adManager.getCachedInfo(true, true);
		// If there is no cached state, or expiresAt is zero or negative, the interval check is
		// skipped and the ad may show.
		if (vUserState != null && vUserState.expiresAt > 0L) {
			long vNow = System.currentTimeMillis();
			long vStartTime = taskRunner.getLatestTimestamp(AdFormat.INTERSTITIAL);

			// Refuse while the last display is still within the configured interval.
			if (vStartTime <= vNow && vStartTime + vUserState.expiresAt > vNow) {
				// The exception carries the interval value so that callers can see the configured
				// gap.
				throw new LongValueException(vUserState.expiresAt);
			}
		}
	}

	@Override
	protected final MediationContext createAdapter(boolean pForceLoad, MediationProvider2 pMediationPlugin, Context pContext) {
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// here.
		return pMediationPlugin.createInterstitialAd((Activity) pContext);
	}

	@Override
	protected final void registerListener(final MediationContext pContext) {
		((AdapterContract) pContext).setListener(this);
	}

	@Override
	protected final void registerListenerIfSupported(MediationContext pContext) {
		// Adapters that do not implement AdapterContract are skipped silently and get no listener.
		if (pContext instanceof AdapterContract) {
			((AdapterContract) pContext).setListener(this);
		}
	}

	@Override
	protected final Placement getSecondaryPlacement() {
		return Placement.SECONDARY;
	}

	@Override
	protected final Placement getPrimaryPlacement() {
		return Placement.PRIMARY;
	}

	@Override
	public final AdFormat getAdRequest() {
		return AdFormat.INTERSTITIAL;
	}

	@Override
	public final AdContext getAdConfig() {
		return null;
	}

	@Override
	public final void onAdClicked(AdapterContract pContext) {
		try {
			// Public listeners are notified before internal ones, and markLoaded runs only after
			// both loops finish without throwing.
			InterstitialCallbacks vMgr = (InterstitialCallbacks) this.tracker;
			ListenerUtils.forEach(StringDecoder.decode(""),
				vMgr.listeners, new InterstitialCallbacks.ClickNotifier(vMgr));
			ListenerUtils.forEach(vMgr.internalListeners, new InterstitialCallbacks.InternalClickNotifier(vMgr));
			chainContext.markLoaded(pContext, false);
		}
		catch (Throwable pe) {
			Logger.error(StringDecoder.decode(""), pe);
			ErrorReportingHelper.report(
				StringDecoder.decode(""),
				AdFormat.INTERSTITIAL,
				null,
				pe
			);
		}
	}

	@Override
	public final void onAdError(final AdapterContract pContext, final AdError2 pError) {
		try {
			// The tracker entry for this format and provider is released before the adapter is
			// destroyed, because the provider name is read from the adapter.
			mediationTracker.release(this.getAdRequest(), pContext.getProvider().getName());

			this.destroyAdapter(pContext);
			// The adapter is destroyed and cleared before listeners hear of the error, so any
			// listener reacting to it finds no current adapter.
			this.clearCurrentAdapter();

			// The adapter's error is wrapped in an AdResult and reported once before it is passed
			// to the callbacks.
			AdResult vAdResult = new MediationAdResult(pError);
			vAdResult.report();

			((InterstitialCallbacks) this.tracker).notifyError(vAdResult);
		}
		catch (Throwable pe) {
			Logger.error(StringDecoder.decode(""), pe);
			ErrorReportingHelper.report(
				StringDecoder.decode(""),
				AdFormat.INTERSTITIAL,
				null,
				pe
			);
		}
	}

	@Override
	public final void onAdShown() {
		try {
			InterstitialCallbacks vMgr = (InterstitialCallbacks) this.tracker;
			ListenerUtils.forEach(StringDecoder.decode(""),
				vMgr.listeners, new InterstitialCallbacks.ShownNotifier(vMgr));
			ListenerUtils.forEach(vMgr.internalListeners, new InterstitialCallbacks.InternalShownNotifier(vMgr));
		}
		catch (Throwable pe) {
			Logger.error(StringDecoder.decode(""), pe);
			ErrorReportingHelper.report(
				StringDecoder.decode(""),
				AdFormat.INTERSTITIAL,
				null,
				pe
			);
		}
	}

	@Override
	public final void onAdDismissed(final MediationContext pContext) {
		// The base dismissal runs outside the try, so its exceptions reach the caller while later
		// failures are only logged.
		super.onAdDismissed(pContext);
		try {
			// The current adapter is cleared before dismissal is announced, so listeners that
			// react to it see no current adapter.
			this.clearCurrentAdapter();
			InterstitialCallbacks vMgr = (InterstitialCallbacks) this.tracker;

			vMgr.notifyDismissed();
		}
		catch (Throwable pe) {
			Logger.error(StringDecoder.decode(""), pe);
			ErrorReportingHelper.report(
				StringDecoder.decode(""),
				AdFormat.INTERSTITIAL,
				null,
				pe
			);
		}
	}
}
