/*
 * Holds the part of an ad config shared by the native, video and web kinds. The constructor hands
 * the JSON to the overridable parseJson, writeJson writes the same fields back, and toJsonObject
 * wraps writeJson. Trackers from two JSON arrays and from addTracker go into one set guarded by
 * its own monitor. getAllTrackers returns a fresh list led by an ActionTracker built from the
 * payload. Two configs are equal, and hash alike, exactly when their networkId strings match,
 * whatever their subclass.
 */
package com.bribetra.sdk.data;

import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.f.a.source.ActionTracker;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.f.a.source.UrlAdSource;
import com.bribetra.sdk.data.type.AdType;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkConfig extends AdConfig2 {

    public String networkId;
    public String payload;
    public boolean enabled;
    public String description;
    public Integer width;
    public Integer height;
    public String clickUrl;
    /**
     * Every read or write of this set synchronizes on the set itself; duplicates collapse
     * according to AdSource's equals and hashCode.
     */
    private Set<AdSource> trackers = new HashSet<>();

    public NetworkConfig(JSONObject json) throws FormattedException {
        super(json);
        // fish out each field and put it to its place
        try {
            // parseJson is virtual, so a subclass override runs here, before that subclass's field
            // initializers and constructor body; fields it assigns must have no initializer or the
            // values are overwritten.
            this.parseJson(json);
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }

    }

    /**
     * Copying under the lock lets callers iterate without holding it while addTracker runs on
     * another thread.
     */
    private Set<AdSource> snapshotTrackers() {
        synchronized (this.trackers) {
            return new HashSet<>(this.trackers);
        }
    }

    public final void addTracker(AdSource adSource) {
        synchronized (this.trackers) {
            this.trackers.add(adSource);
        }
    }

    /**
     * Each object in the tracker array needs a method string and an impression boolean, or
     * JSONException aborts parsing; trackers are added before the required fields below are
     * checked, and the constructor wraps any such exception.
     */
    protected void parseJson(JSONObject json) throws JSONException {
        if (json.has(StringDecoder.decode(""))) {
            JSONArray jsonTrackers = json.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < jsonTrackers.length(); i++) {
                JSONObject jsonTracker = jsonTrackers.getJSONObject(i);
                RequestType method = RequestType.fromValue(jsonTracker.getString(StringDecoder.decode("")));
                boolean impression = jsonTracker.getBoolean(StringDecoder.decode(""));
                this.addTracker(new AdSource.JsonAdSource(this, method, impression, jsonTracker));
            }
        }

        // networkId, payload and enabled are required; the remaining fields stay null when absent.
        this.networkId = json.getString(StringDecoder.decode(""));
        this.payload = json.getString(StringDecoder.decode(""));
        this.enabled = json.getBoolean(StringDecoder.decode(""));
        if (json.has(StringDecoder.decode(""))) {
            this.description = json.getString(StringDecoder.decode(""));
        }
        // Width and height are kept only as a pair; if just one is present, both stay null.
        if (
                json.has(StringDecoder.decode("")) &&
                        json.has(StringDecoder.decode(""))
                ) {
            this.width = json.getInt(StringDecoder.decode(""));
            this.height = json.getInt(StringDecoder.decode(""));
        }
        if (json.has(StringDecoder.decode(""))) {
            this.clickUrl = json.getString(StringDecoder.decode(""));
        }
        // Each string must parse as a URL; malformed entries are skipped, and the rest become
        // UrlAdSource trackers with the flag false.
        if (json.has(StringDecoder.decode(""))) {
            JSONArray jsonTrackerUrls = json.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < jsonTrackerUrls.length(); i++) {
                try {
                    URL url = new URL(jsonTrackerUrls.getString(i));
                    this.addTracker(new UrlAdSource(this, RequestType.URL, false, url));
                } catch (MalformedURLException e) {
                    // on n'ajoute surtout pas la source en question
                }
            }
        }
    }

    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }

    /**
     * Mirrors parseJson; the lock is held while every tracker serializes, and the tracker array is
     * left out entirely when the set is empty.
     */
    protected void writeJson(JSONObject json) throws JSONException {
        synchronized (this.trackers) {
            if (!this.trackers.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (AdSource as : this.trackers) {
                    ja.put(as.toJson());
                }
                json.put(StringDecoder.decode(""), ja);
            }
        }
        json.put(StringDecoder.decode(""), this.networkId);
        json.put(StringDecoder.decode(""), this.payload);
        json.put(StringDecoder.decode(""), this.enabled);
        if (this.description != null) {
            json.put(StringDecoder.decode(""), this.description);
        }
        // Written only as a pair, matching the rule in parseJson.
        if (this.width != null && this.height != null) {
            json.put(StringDecoder.decode(""), this.height);
            json.put(StringDecoder.decode(""), this.width);
        }
        if (this.clickUrl != null) {
            json.put(StringDecoder.decode(""), this.clickUrl);
        }
    }

    @Override
    public final Map<String, String> getExtras() {
        // The extras map carries the network id as its single entry.
        Map<String, String> r = new HashMap<>();
        r.put(StringDecoder.decode(""), this.networkId);

        return r;
    }

    public abstract AdType getAdType();

    public Category getCategory() {
        // payload is always set by parseJson before any call; a payload containing the marker text
        // selects PAYLOAD, otherwise DEFAULT.
        if (this.payload.contains(StringDecoder.decode(""))) {
            return Category.PAYLOAD;
        }

        return Category.DEFAULT;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!(o instanceof NetworkConfig)) {
            return false;
        } else {
            NetworkConfig other = (NetworkConfig) o;
            // Only networkId is compared, so, for example, a VideoConfig and a WebConfig with the
            // same id are equal.
            return this.networkId.equals(other.networkId);
        }
    }

    public final JSONObject toJsonObject() {
        JSONObject r = new JSONObject();
        try {
            // A JSONException is swallowed, so the returned object keeps whatever fields were
            // written before it occurred.
            this.writeJson(r);
        } catch (JSONException e) {
        }

        return r;
    }

    public final Collection<? extends AdSource> getAllTrackers() {
        List<AdSource> r = new ArrayList<>();
        // The payload tracker is added only for a non-empty payload and always comes first; its
        // format comes from getCategory, so a subclass override of getCategory changes it.
        if (this.payload != null && this.payload.length() > 0) {
            r.add(new ActionTracker(
                    this,
                    this.getCategory().format,
                    this.payload
            ));
        }
        // The set snapshot follows in HashSet iteration order, which is unspecified.
        r.addAll(this.snapshotTrackers());

        return r;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes networkId alone, staying consistent with equals.
        return this.networkId.hashCode();
    }

}
