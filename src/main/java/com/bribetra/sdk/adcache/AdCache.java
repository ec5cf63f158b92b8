/*
 * Holds a list of cache entries together with format settings, a limit, a timestamp and a ready
 * flag, and converts the whole cache to and from a JSON object. fromJson builds one CacheEntry per
 * array element, filling its key, optional extras (and an alias taken from them) and a stored
 * time. toJson writes the settings key, limit, ready flag, each entry's own JSON and the
 * timestamp. fromJson leaves source null, so the caller must assign it; isUsable reports whether
 * that has happened, and iterator() hands the cache to an EntryIterator that reads source.
 */
package com.bribetra.sdk.adcache;

import com.bribetra.sdk.manager.loader.AdSource;
import com.bribetra.sdk.manager.loader.LoadState;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of cached ad entries that can be read from and written to JSON.
 */
public final class AdCache {

    /**
     * Resolved from a stored key by AdFormat.fromKey; toJson dereferences it, so it must be
     * non-null before toJson is called.
     */
    public AdFormat settings;
    public int limit;
    public long timestamp;
    public boolean dirty = false;
    public List<CacheEntry> entries = new ArrayList<>();
    /**
     * Stays null until the caller assigns it; isUsable and EntryIterator depend on it.
     */
    public AdSource source = null;
    /**
     * Keeps false when the JSON has no ready field.
     */
    public boolean ready = false;

    /**
     * Required fields (settings key, limit, entries array and each entry's key) are read with get*
     * and throw JSONException when absent; extras, ready and timestamp are optional.
     */
    public static AdCache fromJson(JSONObject json) throws JSONException {

        AdCache adCache = new AdCache();

        // Settings
        adCache.settings = AdFormat.fromKey(json.getString(StringDecoder.decode("")));

        // Limit
        adCache.limit = json.getInt(StringDecoder.decode(""));

        // Entries
        JSONArray entriesJson = json.getJSONArray(StringDecoder.decode(""));

        for (int i = 0; i < entriesJson.length(); i++) {
            JSONObject entryJson = entriesJson.getJSONObject(i);
            CacheEntry entry = new CacheEntry();

            entry.key = entryJson.getString(StringDecoder.decode(""));

            // The extras object is kept whole, and its alias field, when present, also becomes the
            // entry's alias, which getAlias prefers over the key.
            if (entryJson.has(StringDecoder.decode(""))) {
                JSONObject extrasJson = entryJson.getJSONObject(StringDecoder.decode(""));

                if (extrasJson.has(StringDecoder.decode(""))) {
                    entry.alias = extrasJson.getString(StringDecoder.decode(""));
                }

                entry.extras = extrasJson;
            }

            // Entries without a stored time fall back to the current time
            entry.storedAt = entryJson.has(StringDecoder.decode("")) ? entryJson.getLong(StringDecoder.decode("")) : System.currentTimeMillis();

            adCache.entries.add(entry);
        }

        // Ready
        if (json.has(StringDecoder.decode(""))) {
            adCache.ready = json.getBoolean(StringDecoder.decode(""));
        }

        // Timestamp
        adCache.timestamp = (
                json.has(StringDecoder.decode("")) ?
                        json.getLong(StringDecoder.decode("")) :
                        System.currentTimeMillis()
        );

        return adCache;
    }

    /**
     * Handles null: both a null cache and one whose source has not been assigned give false.
     */
    public static boolean isUsable(AdCache adCache) {
        if (adCache == null) {
            return false;
        }
        return null != adCache.source;
    }

    /**
     * Any JSONException is swallowed, and the object built up to that point is returned.
     */
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put(StringDecoder.decode(""), this.settings.key);
            result.put(StringDecoder.decode(""), this.limit);
            result.put(StringDecoder.decode(""), this.ready);

            JSONArray entriesJson = new JSONArray();
            for (CacheEntry adCacheEntry : this.entries) {
                entriesJson.put(adCacheEntry.toJson());
            }
            result.put(StringDecoder.decode(""), entriesJson);

            result.put(StringDecoder.decode(""), this.timestamp);

        } catch (JSONException ignore) {
        }

        return result;
    }

    @Override
    public final String toString() {
        return this.entries.toString();
    }

    /**
     * Passes an empty stop list, so no entry state ends the iteration early; it ends only when no
     * ready entry remains.
     */
    public final EntryIterator iterator() {
        return new EntryIterator(this, Collections.<LoadState>emptyList());
    }

    public final boolean isEmpty() {
        return entries.isEmpty();
    }
}
