/*
 * Loads, keeps and tears down the mediation chain of one ad format. startLoading uses the chain in
 * memory or a stored one: it reports it loaded if its source is ready and otherwise passes it to
 * loadChain. loadChain checks the chain's state and lifetime, then builds one adapter per entry,
 * dropping entries that fail. It then reports each provider, saves the chain and gives it a
 * ChainAdSource, whose AdListener2 callbacks come back to this class. releaseChain undoes all of
 * this and clears both currentChain and chainStorage; destroy and discardChain both go through it.
 * blockedSince is set on failure and cleared on shown, and tryReuseChain reads it to decide
 * whether a loading chain is kept.
 */
package com.bribetra.sdk.manager.request;

import android.content.Context;

import com.bribetra.sdk.error.kind.AdLoadingException;
import com.bribetra.sdk.error.kind.AdNotReadyException;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.NoAdAvailableException;
import com.bribetra.sdk.check.banner.StaticNamesCheck;
import com.bribetra.sdk.check.fallback.FallbackNamesCheck;
import com.bribetra.sdk.config.pair.PairListSetting;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.error.InvalidListException;
import com.bribetra.sdk.error.MissingValueException;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.ChainContext;
import com.bribetra.sdk.manager.EventReporter;
import com.bribetra.sdk.manager.loader.AdListener2;
import com.bribetra.sdk.manager.loader.AdSettings2;
import com.bribetra.sdk.manager.loader.AdSource;
import com.bribetra.sdk.manager.loader.ChainAdSource;
import com.bribetra.sdk.manager.loader.ExpirationManager;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.loader.LoadState;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.request.TokenRequest;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.storage.RequestHistory;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Base class that loads and keeps the mediation chain of one ad format.
 */
public abstract class AdWaterfallManager
	implements
	AdSettings2,
	AdListener2,
	ManagerDispatcher.Listener {

	// Store values
	public ManagerListener tracker;
	public ConsentManager consentManager;
	public AdvertisingIdManager adManager;
	protected AdapterRegistry adapterProvider;
	protected ResponseStore chainStorage;
	private ManagerCallback configProvider;

	// Internal tools
	protected com.bribetra.sdk.manager.request.AdCache statsTracker;
	public RequestHistory taskRunner;
	public ManagerDispatcher loadStateHandler;
	public ChainContext chainContext;
	private StatsReporter statsReporter;
	public LoadLockRegistry mediationTracker;
	public ManagerConfig adapterErrorHandler;
	public EventReporter chainManager;

	// State
	private long blockedSince = 0;
	/**
	 * Chain in memory; saveChain keeps it equal to what chainStorage holds for getAdConfig(), and
	 * releaseChain sets both to null.
	 */
	public AdCache currentChain = null;
	/**
	 * Set by startLoading; from then on checkNotStopped throws, so getCurrentChain cannot prepare
	 * a new chain.
	 */
	private boolean stopped = false;
	public boolean destroyed = false;

	public AdWaterfallManager(AdvertisingIdManager adManager,
							  RequestHistory taskRunner,
							  ManagerListener tracker,
							  AdapterRegistry adapterProvider,
							  ResponseStore chainStorage,
							  ManagerDispatcher loadStateHandler,
							  LoadLockRegistry mediationTracker,
							  ManagerConfig adapterErrorHandler,
							  com.bribetra.sdk.manager.request.AdCache statsTracker,
							  ConsentManager consentManager,
							  ManagerCallback configProvider) {
		this.consentManager = consentManager;

		// Store tools
		this.adapterProvider = adapterProvider;
		this.chainStorage = chainStorage;
		this.loadStateHandler = loadStateHandler;
		this.mediationTracker = mediationTracker;
		this.adapterErrorHandler = adapterErrorHandler;
		this.statsTracker = statsTracker;
		this.configProvider = configProvider;

		// Store values
		this.adManager = adManager;
		this.taskRunner = taskRunner;
		this.tracker = tracker;

		// Building tools
		this.chainContext = new ChainContext(this.getAdRequest());
		this.chainManager = new EventReporter(this.adManager, this.chainContext);
		this.statsReporter = new StatsReporter(this.getAdRequest(), this.statsTracker);

		// Registers this manager so the dispatcher's callbacks reach it.
		loadStateHandler.setListener(this);
	}

	private void saveChain(AdCache chain) {
		this.currentChain = chain;
		this.chainStorage.write(this.getAdConfig(), chain);
	}

	/**
	 * Hands the configured targeting to the provider of every entry; a provider that throws is
	 * logged and reported, and the loop goes on with the rest. It runs after loadChain's entry
	 * loop, so each remaining entry already has a lifetime.
	 */
	private void applyConfig(AdCache chain) {
		if (chain == null) {
			return;
		}
		if (chain.isEmpty()) {
			return;
		}
		if (this.configProvider.hasTargetingInfo() == false) {
			return;
		}
		TargetingInfo targetingInfo = this.configProvider.getTargetingInfo();
		for (CacheEntry e : chain.entries) {
			try {
				e.lifetime.getProvider().setTargetingInfo(targetingInfo);
			} catch (Throwable t) {
				Logger.error(StringDecoder.decode(""), e.key);
				ErrorReportingHelper.report(StringDecoder.decode(""), e.key, chain.settings, this.getAdConfig(), t);
			}
		}
	}


	/* ---
		Abstract
	   --- */

	/**
	 * @return the chain type
	 */
	public abstract AdFormat getAdRequest();

	/**
	 * Creates the adapter instance of a mediation provider
	 */
	protected abstract MediationContext createAdapter(boolean dirty, MediationProvider2 provider, Context context);

	@Override
	public abstract Context getContext();


	/* ---
		Order
	   --- */

	public void startLoading() {
		// A destroyed manager ignores every later start.
		if (this.destroyed) {
			return;
		}
		this.stopped = true;

		// A stored chain is used only when nothing is in memory, and one whose ready flag is set
		// is dropped, so loading starts from null.
		AdCache chain = this.currentChain;
		if (chain == null) {
			chain = this.chainStorage.read(this.getAdConfig());
			if (chain != null && chain.ready) {
				chain = null;
			}
		}

		// Chain can already be shown
		if (this.isChainReady(chain)) {
			this.tracker.onLoaded(chain.dirty);
			return;
		}

		// or data loading is required
		this.loadChain(chain, true);
	}

	/**
	 * Needs both a usable chain and a ready source; subclasses may override this test.
	 */
	protected boolean isChainReady(AdCache chain) {
		return AdCache.isUsable(chain) && chain.source.isReady();
	}

	protected void onChainSkipped() {
	}

	public void destroy() {
		// Marking destroyed first makes startLoading return early; passing null as the kept
		// adapter destroys every adapter of the chain.
		this.destroyed = true;
		this.releaseChain(this.currentChain, null);
		this.loadStateHandler.cancel();
	}

	/**
	 * Releases the chain and then tells the subclass through onChainDone.
	 */
	protected final void discardChain(AdCache chain) {
		this.releaseChain(chain, null);
		this.onChainDone();
	}

	protected abstract void onChainDone();


	/* ---
		Chain Loading
	   --- */

	private final AdRequest2 mediationListener = new AdRequest2() {
		@Override
		public final void onDataProvided(MediationContext failedAdapterLifetime, JSONObject providedData) {
			// Read at callback time; after a release the data is ignored.
			final AdCache chain = currentChain;
			if (chain == null) {
				return;
			}

			// Find ad config with this lifetime
			CacheEntry entry = null;
			for (CacheEntry e : chain.entries) {
				if (e.lifetime != failedAdapterLifetime) {
					continue;
				}
				entry = e;
				break;
			}
			if (entry == null) {
				// When lifetime don't match config, ignore
				return;
			}

			entry.extras = providedData;
			AdWaterfallManager.this.chainStorage.write(AdWaterfallManager.this.getAdConfig(), chain);
		}
	};

	/**
	 * canChangeThread is true from startLoading and false from onAdResponse. Any AdException
	 * inside goes to the catch at the end, which discards the chain.
	 */
	public final void loadChain(final AdCache chain, boolean canChangeThread) {
		try {
			UserState state = this.adManager.getCachedInfo(false, true);

			// Chain is usable
			if (AdCache.isUsable(chain)) {
				// A usable chain is never rebuilt; shouldReuseChain decides whether it stays.
				this.shouldReuseChain(chain, state);
				return;
			}
			// No state
			if (state == null) {
				// Without cached user state there is no mediation config, so the chain is
				// discarded.
				this.discardChain(chain);
				return;
			}

			// Only chains within their lifetime are loaded
			boolean chainValid = false;
			if (chain != null) {
				long now = System.currentTimeMillis();
				// Example: timestamp 1,000,000 ms and limit 300 s give a valid window from
				// 1,000,000 to 1,300,000 ms, both ends included; a timestamp in the future also
				// fails. A null chain is never valid, so chain is non-null past this check.
				chainValid = now >= chain.timestamp && now <= chain.timestamp + chain.limit * 1000L;
			}
			if (!chainValid) {
				this.discardChain(chain);
				return;
			}

			this.adapterErrorHandler.onChainLoading(chain);
			// Only the startLoading path discards an empty chain. From onAdResponse an empty chain
			// goes on and is saved with a new source.
			if (canChangeThread && (chain == null || chain.isEmpty())) {
				this.discardChain(chain);
				return;
			}

			// Init entries
			Object[] logArgs = {chain.toString()};
			long timestamp = System.currentTimeMillis();
			final Context context = this.getContext();
			if (chain != null && !chain.isEmpty()) {
				Iterator<CacheEntry> it = chain.entries.iterator();
				while (it.hasNext()) {
					CacheEntry entry = it.next();
					JSONObject config = state.getMediationItem(entry.key);
					// A missing mediation config throws here, outside the inner try, so it ends
					// the whole loop instead of dropping one entry.
					if (config == null) {
						throw new SdkWrappedException(entry.key, new Exception(StringDecoder.decode("")));
					}
					try {
						MediationProvider2 provider = this.adapterProvider.getAdapter(entry.key);
						if (provider == null) {
							throw new MissingValueException(entry.key);
						}

						// The config-based initialize runs only once per provider, while
						// initialize(context) runs on every load.
						if (provider.isInitialized() == false) {
							provider.initialize(context, config);
						}
						// Start the network's SDK once, and hand it the activity where the core holds one
						if (provider.getExtras() != null) {
							provider.getExtras().start();
						}
						provider.initialize(context);

						entry.loader = provider.getNetworkConfig();
						// Each load makes a fresh adapter and restores the extras that
						// mediationListener kept.
						entry.lifetime = this.createAdapter(chain.dirty, provider, context);
						entry.lifetime.init();
						entry.lifetime.setExtras(entry.extras);
						entry.lifetime.setDataListener(this.mediationListener);
					} catch (InvalidListException e) {
						e.report();
						// Skip
						it.remove();
					} catch (AdException e) {
						Object[] errorArgs = {entry.key, e};
						throw e;
					} catch (Throwable t) {
						Logger.error(StringDecoder.decode(""), entry.key, t);
						ErrorReportingHelper.report(StringDecoder.decode(""), entry.key, chain.settings, this.getAdConfig(), t);
						it.remove();
					}
				}
			}

			// Runs after the loop, so only entries that kept an adapter get targeting.
			this.applyConfig(chain);

			// Report
			StatsReporter reporter = this.statsReporter;
			// A set, so a provider shared by several entries reports only once.
			Set<MediationProvider2> providerSet = new HashSet<>();

			Iterator<CacheEntry> entryIterator = chain.entries.iterator();
			while (entryIterator.hasNext()) {
				CacheEntry cacheEntry = entryIterator.next();
				providerSet.add(cacheEntry.lifetime.getProvider());
			}

			for (MediationProvider2 provider : providerSet) {
				if (!provider.shouldReport()) {
					continue;
				}
				NetworkConfig cfg = provider.getNetworkConfig();
				reporter.report(chain, provider.getName(), cfg, timestamp);
			}

			// Store chain
			this.saveChain(chain);

			// Handle loader
			if (chain.source == null) {
				chain.source = this.createChainLoader(chain, state);
				chain.source.start();
			}
		} catch (AdException e) {
			// Marks the cached user state ready and saves it before discarding the chain.
			Object[] errorArgs = {e};
			AdvertisingIdManager manager = this.adManager;
			final UserState s = manager.getCachedInfo(true, true);
			if (s != null) {
				s.ready = true;
				manager.store.save(s);
			}
			this.discardChain(chain);
		}
	}

	/**
	 * Hook for subclasses; by default it runs tryReuseChain.
	 */
	protected boolean shouldReuseChain(AdCache chain, UserState state) {
		return this.tryReuseChain(chain, state);
	}

	@Override
	public final void onAdResponse(final AdCache chain) {
		// Runs loadChain on another thread with canChangeThread false. A RuntimeException releases
		// the chain without calling onChainDone and is reported.
		ThreadUtil.execute(StringDecoder.decode(""), new Runnable() {
			@Override
			public final void run() {
				try {
					AdWaterfallManager.this.loadChain(chain, false);
				} catch (RuntimeException ex) {
					AdWaterfallManager.this.releaseChain(chain, (MediationContext) null);
					ErrorReportingHelper.report(StringDecoder.decode(""), ex);
				}
			}
		});
	}

	@Override
	public final void onAdShown(AdCache chain) {
		this.tracker.onLoaded(chain.dirty);
		// A shown ad clears the failure time used by tryReuseChain.
		this.blockedSince = 0;
	}

	@Override
	public final void onResult(boolean idEnabled, AdResult err) {
		this.tracker.onError(idEnabled, err);
	}


	/* ---
		Internal
	   --- */

	/**
	 * Tries to reuse an existing chain
	 *
	 * @param chain The chain to check
	 * @return true if the chain was discarded
	 */
	protected final boolean tryReuseChain(AdCache chain, UserState state) {
		// Chain is loading
		if (!chain.source.isLoading()) {
			return false;
		}

		boolean reuseChain = true;
		if (state != null) {
			long now = System.currentTimeMillis();
			// If in blocked since too long, discard
			if (now < this.blockedSince || now > this.blockedSince + state.lastAdAt) {
				reuseChain = false;
			}
		}

		if (reuseChain == false) {
			// Discard loading chain
			this.discardChain(chain);
			return true;
		}
		this.onChainSkipped();

		return false;
	}

	/**
	 * Creates a new ad pool
	 *
	 * @param chain all ads
	 * @param state state
	 * @return the new ad pool
	 */
	public AdSource createChainLoader(AdCache chain, UserState state) {
		AdSource result = new ChainAdSource(chain,
			new ExpirationManager(this.getAdRequest(), this.getAdConfig()),
			this.consentManager,
			this,
			this.mediationTracker,
			state.clickCap,
			state.getLevel(this.getAdRequest()),
			state.lastUpdate);
		result.setListener(this);
		return result;
	}

	/**
	 * Notifies that a request has failed
	 *
	 * @param chain The failed chain
	 */
	@Override
	public void onChainFailed(AdCache chain) {
		this.blockedSince = System.currentTimeMillis();
	}

	/* ---
		Tools
	   --- */

	/**
	 * Throws when the current chain has no ad ready to be shown
	 */
	public void checkAdReady() throws AdResult {
		AdCache chain = this.getCurrentChain();
		if (chain.iterator().takeNext() == null) {
			this.chainManager.trackEvent(this.getRequestInfo(), chain);
			if (chain.source != null && chain.source.isLoading()) {
				this.chainManager.trackRequest(this.getRequestInfo(), chain);
				throw new AdNotReadyException();
			}
			throw new NoAdAvailableException();
		}
	}

	/**
	 * With no chain in memory, a stored NoAdAvailableException is thrown as a new instance, any
	 * other stored result is thrown as is, and a stopped manager throws AdLoadingException.
	 * Otherwise prepareChain runs, and whatever it left in currentChain is returned.
	 */
	public final AdCache getCurrentChain() throws AdResult {
		AdCache chainInfo = this.currentChain;
		if (chainInfo == null) {
			if (this.loadStateHandler.getResult() instanceof NoAdAvailableException) {
				throw new NoAdAvailableException();
			}
			if (this.loadStateHandler.hasResult()) {
				throw this.loadStateHandler.getResult();
			}
			this.checkNotStopped();
			this.prepareChain();
			chainInfo = this.currentChain;
		}
		return chainInfo;
	}

	public void checkNotStopped() throws AdLoadingException {
		if (this.stopped) {
			throw new AdLoadingException();
		}
	}

	/**
	 * Prepares the ad request
	 */
	protected abstract void prepareChain() throws AdResult;

	/**
	 * Returns null unless the source exists, is not destroyed and is ready; then gives the alias
	 * of the entry that findEntry returns for LOADED.
	 */
	public final String getCurrentAdapterId() {
		AdCache chainInfo = this.currentChain;
		if (chainInfo == null) {
			return null;
		}

		AdSource pool = chainInfo.source;
		if (pool == null || pool.isDestroyed()) {
			return null;
		}
		if (!pool.isReady()) {
			return null;
		}

		CacheEntry entry = pool.findEntry(LoadState.LOADED);
		if (entry == null) {
			return null;
		}

		// Get adapter information
		return entry.getAlias();
	}


	/* ---
		Sub-Tools
	   --- */

	/**
	 * @return the ads config
	 */
	public abstract AdContext getAdConfig();

	/**
	 * @return the placement values
	 */
	protected abstract Placement getRequestInfo();

	/* ---
		Internal
	   --- */

	/**
	 * Destroys the mediation adapter
	 */
	public final void destroyAdapter(MediationContext adapterLifetime) {
		// Releases the lock for this format and provider name and clears the load listener so no
		// callbacks arrive during teardown. It then passes the adapter to the subclass and finally
		// destroys it. A failing destroy is logged and reported, not thrown.
		if (adapterLifetime == null) {
			return;
		}
		this.mediationTracker.release(this.getAdRequest(), adapterLifetime.getProvider().getName());
		adapterLifetime.setLoadListener((com.bribetra.sdk.mediation.AdListener2) null);
		this.loadAdapter(adapterLifetime);
		try {
			adapterLifetime.destroy();
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), adapterLifetime.getProvider().getName(), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), adapterLifetime.getProvider().getName(), this.getAdRequest(), this.getAdConfig(), t);
		}
	}

	/**
	 * Releases a chain
	 *
	 * @param chain            The chain to release
	 * @param currentAdapterId The adapter that is not destroyed
	 */
	public final void releaseChain(AdCache chain, MediationContext currentAdapterId) {
		// Release chain
		if (chain != null) {
			if (chain.source != null) {
				chain.source.setListener((AdListener2) null);
				chain.source.destroy();
			}
			chain.source = null;

			Iterator<CacheEntry> it = chain.entries.iterator();
			while (it.hasNext()) {
				CacheEntry entry = it.next();
				// Keep the given adapter
				if (entry.lifetime != currentAdapterId) {
					this.destroyAdapter(entry.lifetime);
				}

				entry.loader = null;
				entry.extras = null;
				entry.lifetime = null;
			}
		}

		this.saveChain(null);
	}

	protected abstract void loadAdapter(MediationContext adapter);

	@Override
	public final void logEntryLoaded(CacheEntry entry) {
		Object[] logArgs = {entry.getAlias(), entry.loader, entry.extras};
	}

	@Override
	public final void onEntryStateChanged(CacheEntry entry, LoadState newState) {
		Object[] logArgs = {entry.getAlias(), newState};
		com.bribetra.sdk.manager.request.AdCache eventTracker = this.statsTracker;
		AdFormat format = this.getAdRequest();
		LoadState result = newState;
		Integer code = result != null ? result.code : null;
		String name = entry.getAlias();
		if (newState == LoadState.LOADED || newState == LoadState.FAILED) {
			com.bribetra.sdk.manager.request.AdCache.CacheEntry event = new com.bribetra.sdk.manager.request.AdCache.CacheEntry();
			event.key = name;
			event.format = format;
			event.count = code;
			event.persistent = newState == LoadState.FAILED;
			event.timestamp = System.currentTimeMillis();
			eventTracker.saveEntry(event);
		}
	}

	/* ---
		Tools
	   --- */

	@Override
	public final void onEntryEvent(AdCache chain, CacheEntry entry) {
		// The token request and the ban check are separate, so a banned id that is not excluded
		// still sends a request and is also reported as a network error.
		UserState userState = this.adManager.getCachedInfo(true, true);

		if (userState.excludedIds.contains(entry.key) == false) {
			ChainContext context = this.chainContext;
			Object[] logArgs = {entry.key, context.format};
			TokenRequest request = new TokenRequest();
			request.primaryAd = context.format;
			request.secondaryAd = context.type;
			request.consent = chain.dirty;
			request.token = entry.key;
			request.execute();
		}

		// Banned
		if (userState.bannedIds.contains(entry.key)) {
			Logger.info(StringDecoder.decode(""), entry.key);
			this.adapterErrorHandler.onNetworkError(entry.key);
			return;
		}

		Logger.info(StringDecoder.decode(""), entry.key);
	}

	/**
	 * Every entry in the sequence gets TIMEOUT on the chain's source, so chain.source must be
	 * non-null. Ids not in allowedIds are reported as network errors, and all keys are joined into
	 * one log line.
	 */
	public final void logEntries(AdCache chain, List<CacheEntry> sequence) {
		UserState userState = this.adManager.getCachedInfo(true, true);

		// Convert the trace into a string
		StringBuilder sb = new StringBuilder();

		for (CacheEntry entry : sequence) {
			chain.source.getEntryState(entry).setState(LoadState.TIMEOUT);
			if (userState.allowedIds.contains(entry.key) == false) {
				this.adapterErrorHandler.onNetworkError(entry.key);
			}

			// Handle trace
			if (sb.length() > 0) {
				sb.append(StringDecoder.decode(""));
			}
			sb.append(String.format(Locale.US, StringDecoder.decode(""), entry.key));
		}

		Logger.info(StringDecoder.decode(""), sb);
	}

}
