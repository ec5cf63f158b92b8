/*
 * Adds the app key that load passes to Tapjoy.connect to what NetworkConfig reads from the network
 * config.
 */
package com.bribetra.sdk.mediation.tapjoy;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class TapjoySettings extends NetworkConfig {

    //region NetworkConfig

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }
    //endregion

    //region Champs publics
    public String appKey;
    //endregion

    //region Constructeur
    public TapjoySettings(JSONObject config) throws SdkWrappedException {
        super(config);

        try {
            // A missing key makes getString throw; it is rethrown as SdkWrappedException, which
            // TapjoyProvider.initialize declares, and the provider then stays uninitialized.
            this.appKey = config.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }
    //endregion
}
