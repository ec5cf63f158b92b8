/*
 * Web ad config that extends the base parsing and writing with a required url, an optional
 * AdFormat and an optional minimum display duration. parseJson and writeJson each call the base
 * version first, so shared fields and trackers are handled exactly as in NetworkConfig, and the
 * extra keys follow.
 */
package com.bribetra.sdk.data;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.data.type.AdType;
import com.bribetra.sdk.error.FormattedException;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines an HTML/WEB ad data.
 */
public final class WebConfig extends NetworkConfig {

    /**
     * These fields carry no initializers because parseJson assigns them during the super
     * constructor; adding one would overwrite the parsed value.
     */
    public String url;
    public AdFormat format;
    public String minDisplayDuration;

    public WebConfig(JSONObject json) throws FormattedException {
        super(json);
    }

    @Override
    public AdType getAdType() {
        return AdType.WEB;
    }

    @Override
    protected void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        this.url = json.getString(StringDecoder.decode(""));
        if (json.has(StringDecoder.decode(""))) {
            // The format is stored as the enum found by AdFormat.fromKey and written back through
            // its key, so the value is preserved across toJsonObject.
            this.format = AdFormat.fromKey(json.getString(StringDecoder.decode("")));
        }
        if (json.has(StringDecoder.decode(""))) {
            // Kept as the raw string; no number parsing happens here.
            this.minDisplayDuration = json.getString(StringDecoder.decode(""));
        }
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put(StringDecoder.decode(""), this.url);
        if (this.format != null) {
            json.put(StringDecoder.decode(""), this.format.key);
        }
        if (this.minDisplayDuration != null) {
            json.put(StringDecoder.decode(""), this.minDisplayDuration);
        }
    }
}
