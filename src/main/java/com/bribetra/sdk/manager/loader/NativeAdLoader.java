/*
 * Loads native ads for one ad unit across its cache entries until the requested count,
 * options.getNbAds(), is reached. getEntriesToLoad picks which entries start now, capped by the
 * concurrent-load limit and skipping keys already in flight. loadEntry works out how many ads this
 * entry should still ask for, configures its MediationAdRenderer, starts the load and schedules a
 * timeout with the expiry scheduler. NativeAdLoadTask records the returned ad count and marks the
 * entry LOADED or NO_FILL, which isFullyLoaded then uses to judge completion.
 */
package com.bribetra.sdk.manager.loader;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NativeAdLoader extends BaseAdManager {

    //// VAR

    private NativeAdOptions options;
    AdCache adUnit;
    private boolean retryEnabled = true;

    //// CONSTRUCTOR

    public NativeAdLoader(
            AdCache adUnit,
            NativeAdOptions options,
            ExpiryScheduler expirationManager,
            ConsentManager consentManager,
            AdSettings2 adSettings,
            int adFormat,
            int maxSpecific,
            long expiresAfterMs
    ) {
        super(
                adUnit,
                expirationManager,
                consentManager,
                adSettings,
                adFormat,
                maxSpecific,
                expiresAfterMs
        );
        this.adUnit = adUnit;
        this.options = options;
    }

    //// METHODS

    @Override
    final boolean isFullyLoaded() {
        // Done when no placement is idle or loading and at least one ad is loaded.
        // Placements after the requested number of ads is reached are not looked at.
        boolean existIdle = false;
        boolean existLoading = false;
        int nbAds = 0;
        List<CacheEntry> filteredEntries = this.getEntries();
        NativeAdStatus nativeAdStatus;
        for (CacheEntry placement : filteredEntries) {
            nativeAdStatus = (NativeAdStatus) this.getStatus(placement);
            if (nativeAdStatus.isIdle()) {
                existIdle = true;
            }
            if (nativeAdStatus.isLoading()) {
                existLoading = true;
            }
            // Example: 3 ads requested, and entries hold 2 then 1 ads. After the second entry the
            // sum is 3, and the result depends only on the idle and loading flags seen up to that
            // point.
            nbAds += nativeAdStatus.getAdCount();
            if (nbAds >= options.getNbAds()) {
                return !(existLoading || existIdle);
            }
        }
        // If the total never reaches the request, a partial result counts as done once nothing is
        // idle or loading; a total of zero ads never counts as done.
        return !existIdle && !existLoading && nbAds > 0;
    }

    @Override
    protected final AdStatus createStatus(final CacheEntry placement) {
        return new NativeAdStatus(placement);
    }

    @Override
    protected final List<CacheEntry> getEntriesToLoad() {
        // Keeps only the placements that should start loading now.
        List<CacheEntry> result = new ArrayList<CacheEntry>(this.getEntries());
        // Keys that are in flight or chosen in this pass. Each key gets one load at a time, and
        // the list is also passed to isExcluded.
        List<String> entriesLoading = new ArrayList<String>();
        // Keys with a BLOCKED entry; any later entry with the same key is dropped in this pass.
        List<String> entriesToRemove = new ArrayList<String>();

        int limit = super.getConcurrentLoadLimit();
        int loadingOrLoadedOrWaitingEntries = 0;

        for (Iterator<CacheEntry> iterator = result.iterator(); iterator.hasNext(); ) {
            CacheEntry placement = iterator.next();
            AdStatus adStatus = this.getStatus(placement);

            // getState returns EXPIRED for expired entries, so those fall through to the checks
            // below instead of matching DISABLED.
            if (entriesLoading.contains(placement.key)
                    || entriesToRemove.contains(placement.key)
                    || (placement.loader != null && placement.loader.isExcluded(this.adUnit.settings, entriesLoading))
                    || adStatus.isLoaded()
                    || options.getNbAds() <= 0
                    || adStatus.getState() == LoadState.DISABLED
            ) {
                iterator.remove();
            } else if (adStatus.isLoading()) {
                // Loads already running use up slots of the limit even though they are not
                // returned for loading again.
                loadingOrLoadedOrWaitingEntries++;
                entriesLoading.add(placement.key);
                iterator.remove();
            } else if (adStatus.getState().terminal) {
                if (adStatus.getState() == LoadState.BLOCKED) {
                    entriesToRemove.add(placement.key);
                }
                iterator.remove();
            } else {
                // Entries are taken in getEntries order. Example: with a limit of 2 and one load
                // running, only the next eligible entry is kept and the rest are dropped.
                if (loadingOrLoadedOrWaitingEntries < limit) {
                    loadingOrLoadedOrWaitingEntries++;
                    entriesLoading.add(placement.key);
                } else {
                    iterator.remove();
                }
            }
        }

        return result;
    }

    @Override
    final void loadEntry(final CacheEntry placement) {
        AdStatus placementStatus = this.getStatus(placement);
        // Set before the counting below, so the entry is already LOADING when the ad count is
        // worked out.
        placementStatus.setState(LoadState.LOADING);

        int adsBefore = 0;
        // Sums the ads held by the entries ahead of this one, stopping early once they already
        // cover the request.
        for (CacheEntry p : this.getEntries()) {
            if (adsBefore >= options.getNbAds()) {
                break;
            }
            if (p == placement) {
                break;
            }
            NativeAdStatus adStatus = (NativeAdStatus) this.getStatus(p);
            adsBefore += adStatus.getAdCount();
        }

        int limit = options.getNbAds() - adsBefore;

        if (placement.loader != null && placement.loader.maxNbAds != 0) {
            limit = placement.loader.maxNbAds;
        }

        // Example: 5 requested and 2 held ahead gives 3. A loader maxNbAds of 2 gives min(3, 2) =
        // 2, and a maxNbAds of 10 gives 3. A maxNbAds of 0 means no per-loader cap.
        limit = Math.min(options.getNbAds() - adsBefore, limit);

        // The entries ahead already cover the request, so the entry goes back to IDLE without
        // loading.
        if (limit <= 0) {
            placementStatus.setState(LoadState.IDLE);
            return;
        }

        boolean error = false;

        try {
            NativeAdLoadTask loadTask = new NativeAdLoadTask(this, placement, this.loadListener, this.retryEnabled);
            // The lifetime must be a MediationAdRenderer; otherwise the cast fails in the
            // Throwable branch below and the entry ends in ERROR.
            MediationAdRenderer ad = (MediationAdRenderer) placement.lifetime;
            ad.setNbAds(limit);
            ad.setNativeAdOptions(this.options);
            // The listener is set before load() so the result of this load reaches the task.
            placement.lifetime.setLoadListener(loadTask);
            this.beforeLoad(placement);
            this.trackLoad(placement);
            this.notifyLoading(placement);
            placement.lifetime.load();
        } catch (AdException e) {
            Logger.error(StringDecoder.decode(""), placement.getAlias(), e);
            error = true;
        } catch (Throwable throwable) {
            Logger.error(StringDecoder.decode(""), placement.getAlias(), throwable);
            ErrorReportingHelper.report(StringDecoder.decode(""), placement.key, this.adUnit.settings, throwable);
            error = true;
        }

        if (error) {
            placementStatus.setState(LoadState.ERROR);
        }

        // A timeout is scheduled only if the entry is still LOADING, so a load that already failed
        // gets none.
        if (placementStatus.getState() == LoadState.LOADING && placement.loader != null) { //good
            this.expirationManager.schedule(placement, placement.loader.getTimeout(this.adUnit.settings));
        }

        // Runs after success and after failure alike, and before onLoadFailed.
        this.afterLoadRequest(placement);

        if (placementStatus.getState() == LoadState.ERROR) { //error
            this.onLoadFailed(placement, placementStatus.getState());
        }
    }

    @Override
    protected final boolean canLoad() {
        return this.isActive();
    }

    @Override
    public final boolean isLoadComplete() {
        return this.isFullyLoaded();
    }

    @Override
    public final void tick() {
        // Nothing to do on each tick for native ads.
    }

    //// SUB CLASS

    public final class NativeAdLoadTask extends AdLoadTask {

        public NativeAdLoadTask(AdSource target, CacheEntry placement, AdLoadTask.LoadListener loadListener, boolean retry) {
            super(target, placement, loadListener, retry);
        }

        @Override
        public final void onAdLoaded() {
            if (this.entry.lifetime == null) {
                return;
            }

            // Results that arrive after the loader is cancelled are dropped without changing the
            // entry's status.
            if (NativeAdLoader.this.cancelled) {
                return;
            }
            // Removes the pending timeout so the expiry callback does not fire for a load that has
            // completed.
            NativeAdLoader.this.expirationManager.unschedule(this.entry);
            try {
                NativeAdStatus nativeAdStatus = (NativeAdStatus) NativeAdLoader.this.getStatus(this.entry);
                MediationAdRenderer mediationAdRenderer = (MediationAdRenderer) this.entry.lifetime;

                nativeAdStatus.adCount = mediationAdRenderer.getNativeAds().size();
                // A renderer that returns no native ads counts as NO_FILL, e.g. size 0 gives
                // adCount 0 and NO_FILL.
                nativeAdStatus.setState(nativeAdStatus.adCount > 0 ? LoadState.LOADED : LoadState.NO_FILL);

                this.notifyLoaded(this.entry);
            } catch (Throwable throwable) {
                // An exception here is logged and reported; if it came before setState, the stored
                // state stays as it was and notifyLoaded is not called.
                Logger.error(StringDecoder.decode(""), this.entry.getAlias());
                ErrorReportingHelper.report(StringDecoder.decode(""), NativeAdLoader.this.adUnit.settings, throwable);
            }
        }

    }

}
