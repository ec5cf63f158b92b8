/*
 * Parses the settings shared by all networks from one JSON object. These are the ad type, a
 * default timeout, per-format timeouts and exclusions, a format blacklist, an optional expiry, and
 * the enabled, priority, trackable and ecpm values. Entries whose key AdFormat.fromKey rejects
 * with IllegalStateException are skipped. A missing required key or a wrong type becomes an
 * SdkWrappedException named by the subclass. After construction, getTimeout, isExcluded and
 * isAllowed answer per-format questions from the parsed maps.
 */
package com.bribetra.sdk.mediation;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.format.cache.AdType;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase básica que contiene los datos comunes a todas las configuraciones de redes
 */
public abstract class NetworkConfig {
    public AdType adType;
    public boolean enabled;
    public int priority;
    public boolean trackable;
    public double ecpm;
    public Long expiry = null;
    // The most native ads the network gives at once; no network config names a limit (0: none).
    public int maxNbAds = 0;

    /**
     * Default timeout in seconds, used for any format with no entry in timeouts.
     */
    int timeoutSeconds;
    Map<AdFormat, Integer> timeouts = new HashMap<>();
    /**
     * Per format, the ids that isExcluded matches against the caller's enabled list.
     */
    Map<AdFormat, List<String>> exclusions = new HashMap<>();
    List<AdFormat> blacklist = new ArrayList<>();

    public NetworkConfig(JSONObject config) throws SdkWrappedException {
        try {
            this.adType = AdType.parse(config.getString(StringDecoder.decode("")));
            this.timeoutSeconds = config.getInt(StringDecoder.decode(""));

            // timeouts
            JSONObject timeouts = config.getJSONObject(StringDecoder.decode(""));
            Iterator<String> timeoutsKeys = timeouts.keys();
            while (timeoutsKeys.hasNext()) {
                try {
                    AdFormat format = AdFormat.fromKey(timeoutsKeys.next());
                    // The value is looked up by format.key, not by the string just taken from the
                    // iterator; if the two differ, getInt throws JSONException and the whole
                    // config is rejected.
                    int seconds = timeouts.getInt(format.key);
                    this.timeouts.put(format, seconds);
                } catch(IllegalStateException ise) { /* ignore invalid format */ }
            }

            // exclusions
            JSONObject exclusions = config.getJSONObject(StringDecoder.decode(""));
            Iterator<String> exclusionsKeys = exclusions.keys();
            while (exclusionsKeys.hasNext()) {
                try {
                    AdFormat format = AdFormat.fromKey(exclusionsKeys.next());
                    List<String> ids = new ArrayList<>();
                    JSONArray excluded = exclusions.getJSONArray(format.key);
                    for (int index = 0; index < excluded.length(); index++) {
                        ids.add(excluded.getString(index));
                    }
                    this.exclusions.put(format, ids);
                } catch(IllegalStateException ise) { /* ignore invalid format */ }
            }

            // blacklist
            JSONArray blacklist = config.getJSONArray(StringDecoder.decode(""));
            for (int index = 0; index < blacklist.length(); index++) {
                try {
                    AdFormat target = AdFormat.fromKey(blacklist.getString(index));
                    this.blacklist.add(target);
                } catch(IllegalStateException ise) { /* ignore invalid format */ }
            }

            // Expiry is the only optional setting and stays null when absent; the four keys read
            // below are required.
            if (config.has(StringDecoder.decode(""))) {
                this.expiry = config.getLong(StringDecoder.decode(""));
            }

            this.enabled = config.getBoolean(StringDecoder.decode(""));
            this.priority = config.getInt(StringDecoder.decode(""));
            this.trackable = config.getBoolean(StringDecoder.decode(""));
            this.ecpm = config.getDouble(StringDecoder.decode(""));

        } catch (JSONException e) {
            throw new SdkWrappedException(this.getName(), e);
        }
    }

    /**
     * A per-format timeout wins over the default, and both are in seconds: with a default of 10
     * and an entry of 5 for this format, the result is 5000 ms.
     */
    public final long getTimeout(AdFormat format) {
        Integer timeout = this.timeouts.get(format);
        if(timeout == null) timeout = this.timeoutSeconds;
        return timeout * 1000L;
    }

    protected abstract String getName();

    /**
     * Returns true when at least one id listed for the format appears in enabled. The local flag
     * means "no match yet", and the loop stops at the first match. With excluded [a, b] and
     * enabled [b], a leaves the flag true and b sets it false, so the result is true. A format
     * with no list returns false.
     */
    public final boolean isExcluded(AdFormat format, List<String> enabled) {
        List<String> excluded = this.exclusions.get(format);
        if(excluded == null) excluded = Collections.emptyList();

        boolean isExcluded = true;

        Iterator<String> iterator = excluded.iterator();
        while(isExcluded && iterator.hasNext()){
            isExcluded = !enabled.contains(iterator.next());
        }

        return !isExcluded;
    }

    /**
     * Formats absent from the blacklist, including any that never appeared in the config, are
     * allowed.
     */
    public final boolean isAllowed(AdFormat format) {
        return !this.blacklist.contains(format);
    }
}
