/*
 * Keeps an in-memory list of entries, each with a format, a key, an optional count, a timestamp
 * and a persistent flag. The list is loaded once from a JSON array in shared preferences when the
 * singleton is first built. Lookups scan the list linearly under the instance lock: getBestEntry
 * picks the newest match and getCompletedEntries picks the counted ones. saveEntry appends an
 * entry, drops an older twin and rewrites the whole list as JSON, so after a successful save the
 * stored array matches memory. The instance takes its context from ContextHolder; if that is null,
 * nothing is loaded or written and the list lives only in memory.
 */
package com.bribetra.sdk.manager.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.storage.PreferencesHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Conserve l'information sur les médiations qui ont été discutées.
 */
public class AdCache {
    /**
     * Within this class, the list is read and changed only by the constructor's load and by
     * synchronized instance methods.
     */
    List<CacheEntry> entries = new ArrayList<CacheEntry>();

    private static AdCache instance;
    private Context context;

    private AdCache(Context pContext) {
        this.context = pContext;

        this.loadEntries(pContext);
    }

    /**
     * Matches on format, key and persistent together, so one format and key can hold a persistent
     * entry and a non-persistent one side by side. Returns null when nothing matches. Format is
     * compared by identity, which works because AdFormat constants are enum values.
     */
    private synchronized CacheEntry findEntry(AdFormat pFormat, String pKey, boolean pPersistent) {
        for (CacheEntry entry : this.entries) {
            if (entry.format == pFormat && entry.key.equals(pKey) && entry.persistent == pPersistent) {
                return entry;
            }
        }
        return null;
    }

    /**
     * @return l'objet singleton.
     */
    public static AdCache getInstance() {
        if (AdCache.instance == null) {
            synchronized (AdCache.class) {
                // double-checked locking
                if (AdCache.instance == null) {
                    Context applicationContext = ContextHolder.getContext();
                    AdCache.instance = new AdCache(applicationContext);
                }
            }
        }
        return AdCache.instance;
    }

    /**
     * A null context skips loading and leaves the list empty. Each stored entry must have a key, a
     * format, a persistent flag and a timestamp; the count is optional and stays null when absent.
     * Any failure, such as unparsable JSON, is logged and reported, and entries parsed before the
     * failing one stay in the list.
     */
    private synchronized void loadEntries(Context pContext) {
        if (pContext == null) {
            return;
        }

        try {
            final String persistedCacheKey = StringDecoder.decode("");

            // récupération du cache persisté :
            SharedPreferences prefs =
                    pContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            final String entries =
                    prefs.getString(persistedCacheKey, StringDecoder.decode(""));

            JSONArray array = new JSONArray(entries);

            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);

                CacheEntry cacheEntry = new CacheEntry();

                cacheEntry.key = entry.getString(StringDecoder.decode(""));

                // fromKey maps the stored format key back to an AdFormat; saveEntry writes
                // format.key, so the two must agree.
                cacheEntry.format =
                        AdFormat.fromKey(
                                entry.getString(StringDecoder.decode(""))
                        );

                if (entry.has(StringDecoder.decode(""))) {
                    cacheEntry.count =
                            entry.getInt(StringDecoder.decode(""));
                }

                cacheEntry.persistent = entry.getBoolean(StringDecoder.decode(""));
                cacheEntry.timestamp = entry.getLong(StringDecoder.decode(""));

                this.entries.add(cacheEntry);
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
        }
    }

    /**
     * @param pFormat format d'ad
     * @param pKey mediation key
     * @return l'entrée la plus récente pour un format et une mediation donnés.
     */
    public final synchronized CacheEntry getBestEntry(AdFormat pFormat, String pKey) {
        CacheEntry result = null;

        for (CacheEntry entry : this.entries) {
            if (entry.format != pFormat) {
                continue;
            }

            if (!entry.key.equals(pKey)) {
                continue;
            }

            if (result == null || (result.timestamp < entry.timestamp)) {
                result = entry;
            }
        }

        return result;
    }

    /**
     * @param pFormat format de pub
     * @return toutes les entrées du format qui ont un compteur.
     */
    public final synchronized List<CacheEntry> getCompletedEntries(AdFormat pFormat) {
        List<CacheEntry> results = new ArrayList<CacheEntry>();

        for (CacheEntry currentEntry : this.entries) {
            if ((currentEntry.format == pFormat)
                    && (currentEntry.count != null)) {
                results.add(currentEntry);
            }
        }

        return results;
    }

    /**
     * Sauvegarde une estimation pour un format et une médiation donnée.
     */
    final synchronized void saveEntry(CacheEntry pEntry) {
        // remove entry with oldest timestamp :
        CacheEntry entry = this.findEntry(pEntry.format, pEntry.key, pEntry.persistent);

        if ((entry != null)
                && (entry.timestamp < pEntry.timestamp)) {
            this.entries.remove(entry);
        }

        this.entries.add(pEntry);

        // sauvegarde sur disque, s'il est disponible (pas null) :
        if (this.context != null) {
            // The entire list is serialized, not just the new entry. A failure is logged and
            // reported, while the in-memory list keeps the change.
            try {
                // sauvegarde le cache persisté :
                JSONArray array = new JSONArray();

                for (CacheEntry currentEntry : this.entries) {
                    JSONObject persistentEntry = new JSONObject();
                    persistentEntry.put(StringDecoder.decode(""), currentEntry.key);
                    persistentEntry.put(StringDecoder.decode(""), currentEntry.format.key);
                    // Leaving out a null count matches the has() check in loadEntries, so the
                    // entry reloads with a null count.
                    if (currentEntry.count != null) {
                        persistentEntry.put(StringDecoder.decode(""), currentEntry.count);
                    }
                    persistentEntry.put(StringDecoder.decode(""), currentEntry.persistent);
                    persistentEntry.put(StringDecoder.decode(""), currentEntry.timestamp);
                    array.put(persistentEntry);
                }

                PreferencesHelper.put(this.context, StringDecoder.decode(""), array.toString());
            } catch (Throwable t) {
                Logger.warn(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), t);
            }
        }
    }

    /**
     * Mutable holder shared by reference between the list and callers, so changing a field after
     * saving changes the cached data without persisting it.
     */
    public static final class CacheEntry {
        public AdFormat format;
        public String key;
        public Integer count;
        public long timestamp;
        public boolean persistent;
    }
}
