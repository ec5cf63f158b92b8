/*
 * Stores one cached ad's key, optional extras and alias, storage time, and the mediation context
 * and network config attached to it. toJson writes only the key and the extras. isExpired compares
 * the current time with storedAt plus the TTL from the lifetime's cache settings. EntryIterator
 * calls isExpired for each entry it scans and drops those that have expired.
 */
package com.bribetra.sdk.adcache;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import strings.StringDecoder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an entry to an {@link AdCache}
 *
 */
public final class CacheEntry {

    public String key;
    /**
     * Package-private; AdCache.fromJson sets it from the extras, otherwise it stays null, and it
     * is read through getAlias.
     */
    String alias;
    public JSONObject extras;
    /**
     * Milliseconds since the epoch; fromJson uses System.currentTimeMillis when no stored value is
     * present.
     */
    public long storedAt;
    public MediationContext lifetime;
    public NetworkConfig loader;

    /* package */
    CacheEntry() {

    }

    /**
     * Leaves extras, lifetime and loader null and storedAt at 0.
     */
    public CacheEntry(String key) {
        this.key = key;
        this.alias = null;
    }

    /**
     * Extras are written only when non-null; a JSONException is swallowed and the partial object
     * is returned.
     */
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put(StringDecoder.decode(""), this.key);

            if (this.extras != null) {
                result.put(StringDecoder.decode(""), this.extras);
            }
        } catch (JSONException ignore) {
        }

        return result;
    }

    @Override
    public final String toString() {
        // Formats the key and extras with a decoded pattern in Locale.US so the output does not
        // vary with the device locale.
        if (extras != null) {
            return String.format(
                    Locale.US,
                    StringDecoder.decode(""),
                    key,
                    extras.toString()
            );
        } else {
            return key;
        }
    }

    public final String getAlias() {
        if (alias != null) {
            return alias;
        } else {
            return key;
        }
    }

    /**
     * No lifetime, no cache settings or a null TTL means never expired; an exception while reading
     * the settings is logged, reported and treated as expired.
     */
    public final boolean isExpired() {
        if (lifetime == null) {
            return false;
        }

        Long ttl;
        try {
            if (lifetime.getCacheSettings() == null) {
                // Without cache settings the entry never expires
                return false;
            }
            ttl = lifetime.getCacheSettings().getTtlMillis();

        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(""), this.key);
            ErrorReportingHelper.report(StringDecoder.decode(""), this.key, null, t);
            // A failing configuration counts as expired
            return true;
        }

        // If TTL hasn't been set, assume no expiration
        if (ttl == null) {
            return false;
        }

        // Despite its name, this holds the current time, not an elapsed span.
        long age = System.currentTimeMillis();
        long ttlMillis = lifetime.getCacheSettings().getTtlMillis();

        if (age < storedAt) {
            // Stored in the future: treat as expired
            return true;
        }

        // Example: with storedAt 1000 and a TTL of 500 the entry is still valid at exactly 1500
        // and expired from 1501 on.
        return age > (storedAt + ttlMillis);
    }
}
