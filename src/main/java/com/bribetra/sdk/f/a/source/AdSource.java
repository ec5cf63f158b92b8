/*
 * Models an ad source tied to a network configuration, a request type and an enabled flag, plus a
 * string-to-string parameter map that toJson writes out. Subclasses supply the id, the optional
 * URL and the optional payload, and may replace the name. equals and hashCode both depend only on
 * getId, so two sources with the same id count as one in sets and map keys, whatever their
 * subclass. List parameters are stored as serialized JSON array strings in the same map, so a key
 * written with putParamList should be read back with getParamList.
 */
package com.bribetra.sdk.f.a.source;

import com.bribetra.sdk.data.NetworkConfig;

import decoder.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdSource {

    /**
     * Source rebuilt from a JSON object: name and id are required, URL and payload are optional,
     * and every entry of a nested parameter object is copied into the inherited parameter map.
     */
    public static final class JsonAdSource
            extends AdSource {

        private String name = null;
        private String sourceId = null;
        /**
         * These flags record whether the optional keys were present; they are set only in the
         * constructor and are what hasUrl and hasPayload report.
         */
        private boolean urlSet = false;
        private String urlText = null;
        private boolean payloadSet = false;
        private String payloadText = null;

        public JsonAdSource(NetworkConfig networkConfig,
                            RequestType sourceType,
                            boolean manuallyAdded,
                            JSONObject json)
                throws JSONException {
            super(networkConfig, sourceType, manuallyAdded);
            // getString throws JSONException when a key is absent, so a missing name, id or
            // parameter object aborts construction, while URL and payload are guarded by has.
            this.name = json.getString(StringDecoder.decode(""));
            this.sourceId = json.getString(StringDecoder.decode(""));
            if (json.has(StringDecoder.decode(""))) {
                this.urlSet = true;
                this.urlText = json.getString(StringDecoder.decode(""));
            }
            if (json.has(StringDecoder.decode(""))) {
                this.payloadSet = true;
                this.payloadText = json.getString(StringDecoder.decode(""));
            }
            JSONObject params = json.getJSONObject(StringDecoder.decode(""));

            // Each parameter value is read with getString and stored through putParam.
            Iterator<String> iterator = params.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                this.putParam(key, params.getString(key));
            }
        }

        @Override
        public final String getId() {
            return this.sourceId;
        }

        @Override
        public final boolean hasUrl() {
            return this.urlSet;
        }

        @Override
        public final URL getUrl()
                throws MalformedURLException {

            // Returns null when no URL text was read; otherwise a new URL is built on every call,
            // so malformed text fails here rather than in the constructor.
            if (this.urlText == null) {
                return null;
            } else {
                return new URL(this.urlText);
            }
        }

        @Override
        public final boolean hasPayload() {
            return this.payloadSet;
        }

        @Override
        public final String getPayload() {
            return this.payloadText;
        }

        @Override
        public final String getName() {
            return this.name;
        }
    }

    public RequestType state;
    /**
     * Shared by all subclasses and written only through putParam and putParamList.
     */
    private Map<String, String> params = new HashMap<String, String>();
    public NetworkConfig context;
    public boolean enabled;

    public AdSource(NetworkConfig networkConfig,
                    RequestType sourceType,
                    boolean manuallyAdded) {
        this.context = null;
        this.state = null;
        this.context = networkConfig;
        this.state = sourceType;
        // The manuallyAdded argument becomes the enabled flag that toJson writes out.
        this.enabled = manuallyAdded;
    }

    public abstract String getId();

    public final String getParam(String key) {
        return this.params.get(key);
    }

    public final void putParam(String key, String value) {
        this.params.put(key, value);
    }

    // La liste est stockée sous forme de tableau JSON sérialisé
    public final void putParamList(String key, List<String> values) {
        // For example, ["a", "b"] is stored as the string ["a","b"], and an empty list as [].
        JSONArray array = new JSONArray();
        for (String s : values) {
            array.put(s);
        }
        this.params.put(key, array.toString());
    }

    /**
     * Always returns a new list: a missing key gives an empty list, and a value that does not
     * parse as a JSON array, such as one stored with putParam, also gives an empty list because
     * the exception is dropped.
     */
    public final List<String> getParamList(String key) {
        List<String> result = new ArrayList<String>();
        String valueString = this.params.get(key);
        if (valueString != null) {
            try {
                JSONArray array = new JSONArray(valueString);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.getString(i));
                }
            } catch (JSONException exception) {
            }
        }
        return result;
    }

    public abstract boolean hasUrl();

    public abstract URL getUrl()
            throws MalformedURLException;

    public abstract boolean hasPayload();

    public abstract String getPayload();

    @Override
    public boolean equals(Object other) {
        // Equality ignores the subclass, state, enabled flag and parameters; only the ids are
        // compared.
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdSource)) {
            return false;
        }
        AdSource otherSource = (AdSource) other;
        return this.getId().equals(otherSource.getId());
    }

    /**
     * Writes the request type code, enabled flag, name and id, then the URL only when hasUrl is
     * true and the payload only when hasPayload is true, then the parameters as a nested object.
     */
    public final JSONObject toJson()
            throws JSONException {
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), this.state.code);
        result.put(StringDecoder.decode(""), this.enabled);
        result.put(StringDecoder.decode(""), this.getName());
        result.put(StringDecoder.decode(""), this.getId());
        if (this.hasUrl()) {
            // A URL that fails to parse is left out of the result, and the rest of the object is
            // still written.
            try {
                result.put(StringDecoder.decode(""), this.getUrl());
            } catch (MalformedURLException exception) {
            }
        }
        if (this.hasPayload()) {
            result.put(StringDecoder.decode(""), this.getPayload());
        }
        // The parameters are copied first so the loop reads a snapshot of the map.
        Map<String, String> paramsToDump = new HashMap<String, String>(this.params);
        JSONObject params = new JSONObject();
        for (Map.Entry<String, String> entry : paramsToDump.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        result.put(StringDecoder.decode(""), params);

        return result;
    }

    /**
     * Default name is the network id of the configuration; JsonAdSource returns its own stored
     * name instead.
     */
    public String getName() {
        return this.context.networkId;
    }

    @Override
    public int hashCode() {
        // Hashing only the id keeps hashCode consistent with equals.
        return this.getId().hashCode();
    }
}
