/*
 * Parses the network-level Vungle settings from the JSON given to initialize: a list of placement
 * ids, the app id, two boolean flags and an auto-rotate flag derived from a string. A missing key
 * or a value that cannot be converted stops the parse, and the error is rethrown as one
 * SdkWrappedException that carries the cause.
 */
package com.bribetra.sdk.mediation.vungle;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.NetworkConfig;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VungleConfig extends NetworkConfig {
    public List<String> placements;
    public String appId;
    public boolean autoRotate;
    public boolean incentivized;
    public boolean autoCache;

    public VungleConfig(JSONObject jsonData) throws SdkWrappedException {
        super(jsonData);
        try {
            JSONArray placementsJSON = jsonData.getJSONArray(StringDecoder.decode(""));
            this.placements = new ArrayList<>(placementsJSON.length());
            for (int i = 0; i < placementsJSON.length(); ++i) {
                this.placements.add(placementsJSON.getString(i));
            }
            this.appId = jsonData.getString(StringDecoder.decode(""));
            this.autoCache = jsonData.getBoolean(StringDecoder.decode(""));
            this.incentivized = jsonData.getBoolean(StringDecoder.decode(""));
            // autoRotate is true only when the stored string equals one decoded constant exactly;
            // any other value gives false.
            this.autoRotate = StringDecoder.decode("").equals(jsonData.getString(StringDecoder.decode("")));
        } catch (Exception e) {
            throw new SdkWrappedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected final String getName() {
        return StringDecoder.decode("");
    }
}
