/*
 * Walks an AdCache's entries on a private copy of the list, returning the entries whose mediation
 * context reports ready and pruning the copy as it goes. hasNext calls advance to find the next
 * ready entry and holds it in look; takeNext (and next) hands it out and removes it from the copy.
 * During a scan, expired or failing entries are dropped, pending ones move to deferred, and an
 * entry whose state is in stopAt makes hasNext report false.
 */
package com.bribetra.sdk.adcache;

import com.bribetra.sdk.manager.loader.LoadState;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EntryIterator implements Iterator {

    private AdCache adCache = null;
    /**
     * States that halt the scan; AdCache.iterator passes an empty list.
     */
    private List<LoadState> stopAt = null;
    private List<CacheEntry> remaining = new ArrayList<>();
    /**
     * Entry found by the last advance and not yet taken; null means none is held.
     */
    private CacheEntry look = null;
    /**
     * Entries found PENDING, already removed from remaining, so callers can read them separately
     * after iterating.
     */
    public List<CacheEntry> deferred = new ArrayList<>();

    public EntryIterator(AdCache adCache, List<LoadState> stopAt) {

        this.adCache = adCache;
        this.stopAt = stopAt;

        // Copied so that removals during the scan leave adCache.entries unchanged.
        remaining.addAll(adCache.entries);
    }

    /**
     * A ready entry is returned but stays in remaining until takeNext removes it; entries without
     * a lifetime and non-pending entries that are not ready stay too, so later calls scan them
     * again.
     */
    private CacheEntry advance() {
        Iterator<CacheEntry> looker = remaining.iterator();

        while (looker.hasNext()) {
            CacheEntry entry = looker.next();

            boolean isStale = entry.isExpired();

            if (!isStale) {
                try {
                    // Entries without a lifetime are kept and skipped silently
                    if (entry.lifetime != null) {
                        // Needs adCache.source to be set; if it is null the call throws, and the
                        // catch below logs and reports the entry, which is then removed.
                        LoadState entryState = this.adCache.source.getEntryState(entry).getState();

                        // Returning here leaves this entry and every later one in remaining.
                        if (this.stopAt.contains(entryState)) {
                            return null;
                        }

                        if (entry.lifetime.isReady()) {
                            return entry;
                        }

                        // defer pending entries
                        if (entryState == LoadState.PENDING) {
                            this.deferred.add(entry);
                            looker.remove();
                        }

                        // other entries are kept and skipped
                    }
                    continue;
                } catch (Throwable t) {
                    Logger.error(
                            StringDecoder.decode(""),
                            entry.getAlias(),
                            t
                    );
                    ErrorReportingHelper.report(
                            StringDecoder.decode(""),
                            entry.key,
                            this.adCache.settings,
                            t
                    );
                }
            }

            // Expired and failing entries are removed
            looker.remove();
        }

        return null;
    }

    /**
     * Returns null when hasNext finds nothing; otherwise it clears look so that the next hasNext
     * scans again.
     */
    public final CacheEntry takeNext() {
        if (!this.hasNext()) {
            return null;
        }

        CacheEntry result = this.look;

        this.remaining.remove(this.look);
        this.look = null;

        return result;
    }

    @Override
    public final boolean hasNext() {
        // An empty copy ends iteration without a scan; deferred and dropped entries no longer
        // count.
        if (this.remaining.size() == 0) {
            return false;
        }

        // Iterator peeks ahead
        if (null == this.look) {
            // Scans only when nothing is held, so repeated hasNext calls keep the same entry.
            look = advance();
        }

        return this.look != null;
    }

    @Override
    public final Object next() {
        return this.takeNext();
    }

    @Override
    public final void remove() {
        // Not implemented
        throw new UnsupportedOperationException();
    }
}
