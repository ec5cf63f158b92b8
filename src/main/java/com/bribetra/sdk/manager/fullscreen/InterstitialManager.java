package com.bribetra.sdk.manager.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.exception.ad.AdException;
import com.bribetra.sdk.exception.ad.MediationAdException;
import com.bribetra.sdk.exception.ad.MinimumIntervalException;
import com.bribetra.sdk.exception.ad.limit.LimitReachedException;
import com.bribetra.sdk.exception.ad.state.AdNotAvailableException;
import com.bribetra.sdk.exception.ad.state.AdNotReadyException;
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
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.MediationPlugin;
import com.bribetra.sdk.mediation.interstitial.InterstitialAd;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdListener;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.ListenerUtils;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.storage.RequestHistory;

import stringtable.StringDecoder;

public final class InterstitialManager extends BaseManager implements InterstitialAdListener {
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
	protected final void checkAvailable() throws AdNotAvailableException {
		throw new AdNotAvailableException();
	}

	@Override
	protected final void checkReady() throws AdNotReadyException {
		throw new AdNotReadyException();
	}

	@Override
	protected final void checkCanShow() throws AdNotReadyException, LimitReachedException, MinimumIntervalException {
		super.checkCanShow();

		UserState vUserState = this.userStateProvider.get(true, true);
		if (vUserState != null && vUserState.expiresAt > 0L) {
			long vNow = System.currentTimeMillis();
			long vStartTime = showHistory.getLastShownTime(AdFormat.INTERSTITIAL);

			// Refuse while the last display is still within the configured interval.
			if (vStartTime <= vNow && vStartTime + vUserState.expiresAt > vNow) {
				throw new MinimumIntervalException(vUserState.expiresAt);
			}
		}
	}

	@Override
	protected final MediationAd createMediationAd(boolean pForceLoad, MediationPlugin pMediationPlugin, Context pContext) {
		return pMediationPlugin.createInterstitialAd((Activity) pContext);
	}

	@Override
	protected final void registerListener(final MediationAd pContext) {
		((InterstitialAd) pContext).setListener(this);
	}

	@Override
	protected final void registerListenerIfSupported(MediationAd pContext) {
		if (pContext instanceof InterstitialAd) {
			((InterstitialAd) pContext).setListener(this);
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
	public final AdFormat getAdFormat() {
		return AdFormat.INTERSTITIAL;
	}

	@Override
	public final AdContext getAdContext() {
		return null;
	}

	@Override
	public final void onAdClicked(InterstitialAd pContext) {
		try {
			InterstitialCallbacks vMgr = (InterstitialCallbacks) this.callbacks;
			ListenerUtils.forEach(StringDecoder.decode(""),
				vMgr.listeners, new InterstitialCallbacks.ClickNotifier(vMgr));
			ListenerUtils.forEach(vMgr.internalListeners, new InterstitialCallbacks.InternalClickNotifier(vMgr));
			dispatcher.dispatch(pContext, false);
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
	public final void onAdError(final InterstitialAd pContext, final MediationError pError) {
		try {
			loadTracker.clear(pContext);

			this.destroyAd(pContext);
			this.setLoadedAd(null, false);

			AdException vAdResult = new MediationAdException(pError);
			vAdResult.log();

			((InterstitialCallbacks) this.callbacks).notifyError(vAdResult);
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
			InterstitialCallbacks vMgr = (InterstitialCallbacks) this.callbacks;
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
	public final void onAdDismissed(final MediationAd pContext) {
		super.onAdDismissed(pContext);
		try {
			this.setLoadedAd(null, false);
			InterstitialCallbacks vMgr = (InterstitialCallbacks) this.callbacks;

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
