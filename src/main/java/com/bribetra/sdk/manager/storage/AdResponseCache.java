/*
 * Saves a mediation chain per ad format, and optionally per config id, in preferences as JSON
 * encoded through AssetUtil, and reads it back. Both read and write are synchronized on the
 * instance, so a read never sees a half-written entry from this object. A stored entry that cannot
 * be decoded or parsed is deleted during read, a ready chain is never written, and writing null
 * deletes the stored entry.
 */
package com.bribetra.sdk.manager.storage;

import android.content.Context;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.storage.PreferencesHelper;
import com.bribetra.sdk.util.AssetUtil;
import com.bribetra.sdk.util.ContextHolder;

import strings.StringDecoder;

import org.json.JSONObject;

/**
 * Implementation de ResponseStore permettant de
 * sauvegarder la chaine de mediation.
 */
public final class AdResponseCache implements ResponseStore {

    private AdFormat adType;
    private String keyPrefix;

    public AdResponseCache(AdFormat adType) {
        this(adType, StringDecoder.decode(""));
    }

    public AdResponseCache(AdFormat adType, String keyPrefix) {
        this.adType = adType;
        this.keyPrefix = keyPrefix;
    }

    private String buildKey(AdContext adConfig) {
        // The key joins the prefix, a separator and the format key; with a config its id is
        // appended, giving each format and config pair its own slot, while all null-config calls
        // for a format share one slot.
        String key = this.keyPrefix + StringDecoder.decode("") + adType.key;

        if (adConfig != null) {
            key += StringDecoder.decode("") + adConfig.id;
        }

        return key;
    }

    @Override
    public synchronized AdCache read(AdContext adConfig) {
        Context context = ContextHolder.getContext();

        String cacheEntry = PreferencesHelper.get(context, this.buildKey(adConfig));
        if (cacheEntry == null) {
            return null;
        } else {
            try {
                String cacheEntryStr = AssetUtil.decode(cacheEntry);
                JSONObject jNode = new JSONObject(cacheEntryStr);
                return AdCache.fromJson(jNode);
            } catch (Exception e) {
                // A broken entry is removed so later reads stop failing on it; the caller gets
                // null, as if nothing were stored.
                PreferencesHelper.remove(context, this.buildKey(adConfig));
            }
            return null;
        }
    }

    @Override
    public synchronized void write(AdContext adConfig, AdCache adCache) {

        // a ready chain is not persisted
        if ((adCache != null) && (adCache.ready)) {
            // Returning here leaves any chain saved earlier for this key in place.
            return;
        }

        Context context = ContextHolder.getContext();

        if (adCache != null) {
            // Serialize to json
            String cacheEntry = adCache.toJson().toString();

            cacheEntry = AssetUtil.encode(cacheEntry);

            PreferencesHelper.put(
                    context,
                    this.buildKey(adConfig),
                    cacheEntry);
        } else {
            // Passing a null chain clears the stored chain for this key.
            PreferencesHelper.remove(context, this.buildKey(adConfig));
        }
    }
}
