/*
 * Parses one AerServ placement from its JSON: a required placement id plus three optional
 * settings. The optional settings stay null when their keys are absent, so callers can tell "not
 * set" apart from false or zero. The AdConfig2 base reads the same object first, and any missing
 * required key or wrong type is rethrown as FormattedException.
 */
package com.bribetra.sdk.mediation.aerserv;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objet de configuration du Placement Aerserv.
 */
public final class AerServPlacementConfig extends AdConfig2 {

    /* *************************************************
     * ** CONFIGURATION Placement Aerserv
     * **************************************************/

    public String placementId;

    /**
     * Boxed so that null can mean the key was absent; it is set only by getBoolean below.
     */
    public Boolean bidEnabled;

    /**
     * Null when the key is absent, otherwise the int read from that key.
     */
    public Integer timeoutSeconds;

    public Boolean skipCache;

    public AerServPlacementConfig(JSONObject configParameters) throws FormattedException {
        super(configParameters);

        try {
            // Required: getString throws when the key is missing, which aborts the whole parse.
            this.placementId = configParameters.getString(StringDecoder.decode(""));

            // Checking with has first means an absent key leaves the field null instead of
            // throwing, but a present key with the wrong type still throws.
            if (configParameters.has(StringDecoder.decode("")))
                this.bidEnabled = configParameters.getBoolean(StringDecoder.decode(""));

            if (configParameters.has(StringDecoder.decode(""))) {
                this.timeoutSeconds = configParameters.getInt(StringDecoder.decode(""));
            }

            if (configParameters.has(StringDecoder.decode(""))) {
                this.skipCache = configParameters.getBoolean(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            // The JSONException is kept as the cause.
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected String getAdapterName() {
        return StringDecoder.decode("");
    }
}
