/*
 * Reads the app-wide Mobvista credentials, an app id and an app key, from the network JSON after
 * the base class parses its part. It also reads two optional flags, which the native renderer uses
 * for tracking and for full-screen media.
 */
package com.bribetra.sdk.mediation.mobvista;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobvistaNetworkConfig extends NetworkConfig {
    public String appId;
    public String appKey;
    /**
     * Both flags default to true and are replaced only when their key is present. A present key
     * whose value org.json cannot read as a boolean fails the whole parse with an
     * SdkWrappedException.
     */
    public boolean allowFullScreen = true;
    public boolean trackable = true;

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }

    public MobvistaNetworkConfig(JSONObject jSONObject) throws SdkWrappedException {
        super(jSONObject);
        try {
            this.appId = jSONObject.getString(StringDecoder.decode(""));
            this.appKey = jSONObject.getString(StringDecoder.decode(""));
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.trackable = jSONObject.getBoolean(StringDecoder.decode(""));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.allowFullScreen = jSONObject.getBoolean(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }
}
