package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network configuration of the AdMob adapter, read from JSON.
 */
public final class AdMobNativeConfig extends NetworkConfig {

    public Boolean nonPersonalized;
    /**
     * Whether requests are tagged for child-directed treatment.
     */
    public Boolean childDirected;
    /**
     * Whether requests are marked as designed for families.
     */
    public Boolean designedForFamilies;
    public String mediationId;
    /**
     * Whether video ads start muted.
     */
    public boolean startMuted;
    public Float mediaAspectRatio;
    /**
     * Optional value added to the network extras bundle.
     */
    public String extraParams;


    public AdMobNativeConfig(JSONObject config) throws SdkWrappedException {
        super(config);

        try {
            this.designedForFamilies = config.getBoolean(StringDecoder.decode(""));
            this.childDirected = config.getBoolean(StringDecoder.decode(""));
            this.nonPersonalized = config.getBoolean(StringDecoder.decode(""));
            this.startMuted = config.getBoolean(StringDecoder.decode(""));

            if (config.has(StringDecoder.decode(""))) {
                this.mediationId = config.getString(StringDecoder.decode(""));
            }

            if (config.has(StringDecoder.decode(""))) {
                this.mediaAspectRatio = (float) config.getDouble(StringDecoder.decode(""));
            }

            if (config.has(StringDecoder.decode(""))) {
                this.extraParams = config.getString(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected String getName() {
        return StringDecoder.decode("");
    }

}
