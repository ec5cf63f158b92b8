/*
 * Adds the Tapjoy placement name to what AdConfig2 reads from an ad config object.
 */
package com.bribetra.sdk.mediation.tapjoy;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class TapjoyPlacementSettings extends AdConfig2 {

    //region Champs publics
    public String placementName;
    //endregion

    //region AdConfig
    @Override
    protected final String getAdapterName() {
        return StringDecoder.decode("");
    }
    //endregion

    //region Constructeur
    public TapjoyPlacementSettings(JSONObject config) throws FormattedException {
        super(config);

        try {
            // getString throws when the key is absent; that is rethrown as FormattedException, the
            // type setExtras declares, so a config without a placement name never yields settings.
            this.placementName = config.getString(StringDecoder.decode(""));
        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }
    //endregion
}
